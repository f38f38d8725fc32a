/*
 * Declares the HTTP contract for a diagnostics endpoint that returns the log file as a download.
 * An implementing controller supplies the body, and the OpenAPI annotations document it under a
 * bearer-token security scheme.
 */
package com.brisavio.itserr.marketplace.discussion.bs.api;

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
    description = "Diagnostics API: provides endpoints used for debugging and runtime analysis."
)
@SecurityRequirement(name = "BearerAuth")
public interface DiagnosticsApi {
	
	@Operation(
		summary = "Download log file",
		responses = {
			@ApiResponse( responseCode = "200", description = "OK" )
		}
	)
	@GetMapping( path = "/discussion/diagnostics/download-logs", produces = MediaType.APPLICATION_OCTET_STREAM_VALUE )
	public ResponseEntity<Resource> downloadLogs();

}
