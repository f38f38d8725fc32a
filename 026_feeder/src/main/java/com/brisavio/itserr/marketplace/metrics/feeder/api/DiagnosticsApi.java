/*
 * Declares a diagnostics HTTP endpoint. Spring MVC maps GET requests on the path below to
 * whichever controller implements this interface, and the OpenAPI annotations document it under
 * the Diagnostics tag.
 */
package com.brisavio.itserr.marketplace.metrics.feeder.api;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;
import io.swagger.v3.oas.annotations.tags.Tag;

import org.springframework.core.io.Resource;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;

@Tag(name = "Diagnostics", description = "Diagnostics API: provides endpoints used for debugging and runtime analysis.")
@SecurityRequirement(name = "BearerAuth") // specify which security mechanism is needed to access this API
public interface DiagnosticsApi {
    /**
     * Returns the log content as raw bytes. The octet-stream media type makes clients treat the
     * response as a binary download rather than JSON.
     */
    @Operation(
            summary = "Download log file",
            responses = {
                    @ApiResponse(responseCode = "200", description = "OK")
            })
    @GetMapping(path = "/metrics-feeder/diagnostics/download-logs",
            produces = MediaType.APPLICATION_OCTET_STREAM_VALUE)
    ResponseEntity<Resource> downloadLogs();
}
