/*
 * Declares a single bearer-protected GET endpoint that returns a log file as an octet-stream
 * Resource, which an implementing class supplies along with any headers set through the
 * ResponseEntity.
 */
package com.brisavio.itserr.marketplace.label.dm.api;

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
	 * Only the 200 reply is documented here, so failure responses are outside this declared
	 * contract.
	 */
	@Operation(summary = "Download log file", responses = {
			@ApiResponse(responseCode = "200", description = "OK")
	})
	@GetMapping(value = "/label/diagnostics/download-logs", produces = MediaType.APPLICATION_OCTET_STREAM_VALUE)
	ResponseEntity<Resource> downloadLogs();
}
