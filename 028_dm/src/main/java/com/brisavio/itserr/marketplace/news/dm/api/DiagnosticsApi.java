/*
 * Declares the log-download contract. Any controller implementing the interface inherits the GET
 * mapping and returns the log contents as an application/octet-stream Resource. The OpenAPI
 * description lists the endpoint under the Diagnostics tag and documents it as needing a bearer
 * token.
 */
package com.brisavio.itserr.marketplace.news.dm.api;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;
import io.swagger.v3.oas.annotations.tags.Tag;

import org.springframework.core.io.Resource;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;

@Tag(
    name = "Diagnostics",
    description =
        "Diagnostics API: provides endpoints used for debugging and runtime analysis.")
@SecurityRequirement(name = "BearerAuth")
public interface DiagnosticsApi {

  /**
   * Returning ResponseEntity instead of a bare Resource lets the implementation set headers and
   * status together with the binary body.
   */
  @Operation(
      summary = "Download log file",
      responses = {@ApiResponse(responseCode = "200", description = "OK")})
  @GetMapping(
      path = "/news/diagnostics/download-logs",
      produces = MediaType.APPLICATION_OCTET_STREAM_VALUE)
  ResponseEntity<Resource> downloadLogs();

}
