/*
 * Declares one GET endpoint that returns log file contents as a binary octet-stream body. It is
 * grouped under the Diagnostics tag and marked with the BearerAuth requirement in the generated
 * API docs.
 */
package com.brisavio.itserr.marketplace.notification.dm.api;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;
import io.swagger.v3.oas.annotations.tags.Tag;

import org.springframework.core.io.Resource;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;

/**
 * The DiagnosticsApi interface defines endpoints for diagnostics-related operations.
 * It includes the following endpoints:
 *
 * <ul>
 *  <li>GET '/notification/diagnostics/download-logs': downloads log files
 *  </li>
 * </ul>
 */
@Tag(name = "Diagnostics",
     description = "Diagnostics API: provides endpoints used for debugging and runtime analysis.")
@SecurityRequirement(name = "BearerAuth")
public interface DiagnosticsApi {

    /**
     * Returning ResponseEntity rather than a bare Resource lets the implementing class set status
     * and headers next to the streamed body. The produces value makes the response
     * application/octet-stream, so clients receive raw bytes rather than JSON.
     */
    @Operation(summary = "Download log file",
               responses = @ApiResponse(responseCode = "200", description = "OK"))
    @GetMapping(path = "/notification/diagnostics/download-logs", produces = MediaType.APPLICATION_OCTET_STREAM_VALUE)
    ResponseEntity<Resource> downloadLogs();
}
