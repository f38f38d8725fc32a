/*
 * Declares the read-only endpoint through which metrics-dm publishes the weight of each metric
 * used to compute interest. metrics-bs multiplies metric values by these weights; in the test,
 * view is 1.0 and download is 3.0.
 */
package com.brisavio.itserr.marketplace.metrics.dm.api;

import com.brisavio.itserr.marketplace.metrics.dm.dto.OutputMetricsInterestWeightsConfigurationDto;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;
import io.swagger.v3.oas.annotations.tags.Tag;

import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ResponseStatus;

@Tag(name = "Config", description = "The Config API: it provides the metrics configuration.")
@SecurityRequirement(name = "BearerAuth")
public interface ConfigApi {

	/**
	 * On success it answers 200 with a JSON object keyed by each metric's view value, such as
	 * catalog-item-view.
	 */
	@GetMapping(value = "/metrics/config/metrics-weights", produces = MediaType.APPLICATION_JSON_VALUE)
	@Operation(summary = "Retrieve metrics interest weight configuration", responses = {
			@ApiResponse(responseCode = "200", description = "OK") })
	@ResponseStatus(HttpStatus.OK)
	OutputMetricsInterestWeightsConfigurationDto getInterestWeights();

}
