package com.brisavio.itserr.marketplace.institutionalpage.dm.api;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;
import io.swagger.v3.oas.annotations.tags.Tag;

import org.springframework.core.io.Resource;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;

/**
 * API definition of the diagnostics endpoints.
 */
@Tag(name = "Diagnostics",
     description = "Diagnostics API: provides endpoints used for debugging and runtime analysis.")
@SecurityRequirement(name = "BearerAuth")
public interface DiagnosticsApi {

    /**
     * Downloads the logs.
     *
     * @return a <code>ResponseEntity</code> of type {@link Resource} containing the log file to download.
     */
    @Operation(summary = "Download log file",
               responses = @ApiResponse(responseCode = "200",
                                        description = "OK"))
    @GetMapping(path = "/institutional-page/diagnostics/download-logs",
                produces = "application/octet-stream")
    public ResponseEntity<Resource> downloadLogs();

}
