/*
 * Declares a single read endpoint that returns interest information for one user, mapped onto any
 * controller that implements the interface.
 */
package com.brisavio.itserr.marketplace.metrics.dm.api;

import com.brisavio.itserr.marketplace.metrics.dm.dto.OutputUserInterestInfoDto;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.UUID;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.ResponseStatus;

@Tag(name = "Interest", description = "The Interest API: it provides endpoints for managing interest.")
@SecurityRequirement(name = "BearerAuth")
public interface InterestApi {

	/**
	 * userId is bound as a UUID, so a path segment that is not a valid UUID fails conversion and
	 * the method is never called.
	 */
	@GetMapping(value = "/metrics/users/{userId}/interest", produces = "application/json")
	@Operation(summary = "get user interest information", responses = { @ApiResponse(responseCode = "200", description = "OK") })
	@ResponseStatus(HttpStatus.OK)
	OutputUserInterestInfoDto getUserInterestInfo(@PathVariable("userId") UUID userId);

}
