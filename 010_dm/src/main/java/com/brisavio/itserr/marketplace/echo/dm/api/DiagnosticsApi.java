/*
 * Declares the HTTP contract for downloading a log file as a binary stream, and any controller
 * that implements this interface inherits the mapping.
 */
package com.brisavio.itserr.marketplace.echo.dm.api;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;
import io.swagger.v3.oas.annotations.tags.Tag;

import org.springframework.core.io.Resource;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;

@Tag(name = "Diagnostics", description = "Diagnostics API: provides endpoints used for debugging and runtime analysis.")
@SecurityRequirement(name = "BearerAuth")
public interface DiagnosticsApi {

	@Operation(summary = "Download log file", responses = {
			@ApiResponse(responseCode = "200", description = "OK") })
	@GetMapping(path = "/echo/diagnostics/download-logs", produces = "application/octet-stream")
	ResponseEntity<Resource> downloadLogs();
}
