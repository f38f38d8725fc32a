/*
 * Declares a bearer-protected GET endpoint that returns a log file as a raw octet-stream resource,
 * leaving which file is sent to the implementing controller.
 */
package com.brisavio.itserr.marketplace.zenodo.bs.api;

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
   * A ResponseEntity lets the implementation set headers, such as a download filename, next to the
   * resource body; only a 200 response is documented.
   */
  @Operation(
    summary = "Download log file",
    responses = {
      @ApiResponse(responseCode = "200", description = "OK")
    }
  )
  @GetMapping(path = "/zenodo/diagnostics/download-logs", produces = MediaType.APPLICATION_OCTET_STREAM_VALUE)
  ResponseEntity<Resource> downloadLogs();
}
