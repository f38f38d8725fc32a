/*
 * Declares create, paged list and single lookup of metric events under
 * /metrics/metrics/{metricId}/events; each call receives the metric type from the path, converted
 * to MetricDtoType.
 */
package com.brisavio.itserr.marketplace.metrics.dm.api;

import com.brisavio.itserr.marketplace.metrics.dm.dto.InputCreateMetricEventDto;
import com.brisavio.itserr.marketplace.metrics.dm.dto.MetricDtoType;
import com.brisavio.itserr.marketplace.metrics.dm.dto.OutputMetricEventDto;
import com.brisavio.itserr.marketplace.metrics.dm.dto.OutputMetricEventRefDto;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.validation.Valid;
import jakarta.validation.constraints.Positive;
import jakarta.validation.constraints.PositiveOrZero;

import java.util.UUID;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Sort;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * SecurityRequirement only labels these operations with the BearerAuth scheme in the OpenAPI
 * document; it does not enforce that by itself.
 */
@Tag(name = "MetricEvent", description = "The MetricEvent API: it provides endpoints for managing metric events.")
@SecurityRequirement(name = "BearerAuth")
public interface MetricEventApi {

	/**
	 * The body passes bean validation before the method runs, and a successful call replies 201
	 * with the created event.
	 */
	@PostMapping(value = "/metrics/metrics/{metricId}/events", consumes = "application/json", produces = "application/json")
	@ResponseStatus(HttpStatus.CREATED)
	@Operation(summary = "create metricEvent", responses = { @ApiResponse(responseCode = "201", description = "Created") })
	OutputMetricEventDto createMetricEvent(@PathVariable(value = "metricId") MetricDtoType metricId,
			@Valid @RequestBody InputCreateMetricEventDto input);

	/**
	 * The defaults give page 0 with 10 events sorted by id in ascending order; sort is a property
	 * name passed as given, and direction takes the Sort.Direction names ASC or DESC.
	 */
	@GetMapping(value = "/metrics/metrics/{metricId}/events", produces = "application/json")
	@Operation(summary = "find all MetricEvents", responses = { @ApiResponse(responseCode = "200", description = "OK") })
	@ResponseStatus(HttpStatus.OK)
	Page<OutputMetricEventRefDto> findAll(@PathVariable(value = "metricId") MetricDtoType metricId,
			@RequestParam(name = "pageNumber", defaultValue = "0", required = false) @PositiveOrZero int pageNumber,
			@RequestParam(name = "pageSize", defaultValue = "10", required = false) @Positive int pageSize,
			@RequestParam(name = "sort", defaultValue = "id", required = false) String sort,
			@RequestParam(name = "direction", defaultValue = "ASC", required = false) Sort.Direction direction);

	/**
	 * metricEventId must parse as a UUID; the 404 is only documented, and producing it when no
	 * event matches is left to the implementation.
	 */
	@GetMapping(value = "/metrics/metrics/{metricId}/events/{metricEventId}", produces = "application/json")
	@Operation(summary = "find metricEvent by id", responses = { @ApiResponse(responseCode = "200", description = "OK"),
			@ApiResponse(responseCode = "404", description = "Not Found") })
	@ResponseStatus(HttpStatus.OK)
	OutputMetricEventDto findById(@PathVariable(value = "metricId") MetricDtoType metricId,
			@PathVariable(value = "metricEventId") UUID metricEventId);

}
