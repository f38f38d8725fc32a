/*
 * Declares the diagnostics HTTP endpoint that returns the service's log file. The Spring mapping
 * and OpenAPI annotations sit on the interface, so an implementing controller inherits them.
 */
package com.brisavio.itserr.marketplace.event.dm.api;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;
import io.swagger.v3.oas.annotations.tags.Tag;

import org.springframework.core.io.Resource;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;

@Tag(name = "Diagnostics", description = "Diagnostics API: provides endpoints used for debugging and runtime analysis.")
@SecurityRequirement(name = "BearerAuth")
public interface DiagnosticsApi {

    /**
     * Produces application/octet-stream, so clients receive the log as a raw byte download, not
     * JSON.
     */
    @Operation(summary = "Download log file", responses = {
            @ApiResponse(responseCode = "200", description = "OK") })
    @GetMapping(value = "/event/diagnostics/download-logs", produces = {
            MediaType.APPLICATION_OCTET_STREAM_VALUE })
    ResponseEntity<Resource> downloadLogs();
}
