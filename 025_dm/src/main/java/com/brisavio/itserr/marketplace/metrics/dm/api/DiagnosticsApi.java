/*
 * Declares diagnostic HTTP endpoints under /metrics/diagnostics as a Spring MVC interface, and a
 * controller that implements it inherits these mappings. Besides log download, forced metric
 * recalculation, weight inspection and bulk creation of report events, it repeats the create, list
 * and lookup operations of MetricEventApi at a diagnostics path, with the same parameters and
 * defaults.
 */
package com.brisavio.itserr.marketplace.metrics.dm.api;

import com.brisavio.itserr.marketplace.metrics.dm.dto.InputCreateMetricEventDto;
import com.brisavio.itserr.marketplace.metrics.dm.dto.MetricDtoType;
import com.brisavio.itserr.marketplace.metrics.dm.dto.OutputMetricEventDto;
import com.brisavio.itserr.marketplace.metrics.dm.dto.OutputMetricEventRefDto;
import com.brisavio.itserr.marketplace.metrics.dm.dto.OutputMetricsInterestWeightsConfigurationDto;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.validation.Valid;
import jakarta.validation.constraints.Positive;
import jakarta.validation.constraints.PositiveOrZero;

import java.time.LocalDate;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.springframework.core.io.Resource;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Sort;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * SecurityRequirement marks these operations as needing the BearerAuth scheme in the generated
 * OpenAPI document; the annotation does not enforce that by itself.
 */
@Tag(name = "Diagnostics", description = "Diagnostics API: provides endpoints used for debugging and runtime analysis.")
@SecurityRequirement(name = "BearerAuth")
public interface DiagnosticsApi {

	/**
	 * Wrapping the Resource in ResponseEntity lets the implementation set headers, such as a file
	 * name, alongside the raw bytes.
	 */
	@GetMapping(value = "/metrics/diagnostics/download-logs", produces = "application/octet-stream")
	@Operation(summary = "Download log file", responses = { @ApiResponse(responseCode = "200", description = "OK") })
	ResponseEntity<Resource> downloadLogs();

	@PostMapping(value = "/metrics/diagnostics/metrics/{metricId}/events", consumes = "application/json", produces = "application/json")
	@ResponseStatus(HttpStatus.CREATED)
	@Operation(summary = "create metricEvent", responses = { @ApiResponse(responseCode = "201", description = "Created") })
	OutputMetricEventDto createMetricEvent(@PathVariable(value = "metricId") MetricDtoType metricId,
			@Valid @RequestBody InputCreateMetricEventDto input);

	/**
	 * With no query parameters this returns page 0 of 10 events, sorted by id in ascending order.
	 */
	@GetMapping(value = "/metrics/diagnostics/metrics/{metricId}/events", produces = "application/json")
	@Operation(summary = "find all MetricEvents", responses = { @ApiResponse(responseCode = "200", description = "OK") })
	@ResponseStatus(HttpStatus.OK)
	Page<OutputMetricEventRefDto> findAll(@PathVariable(value = "metricId") MetricDtoType metricId,
			@RequestParam(name = "pageNumber", defaultValue = "0", required = false) @PositiveOrZero int pageNumber,
			@RequestParam(name = "pageSize", defaultValue = "10", required = false) @Positive int pageSize,
			@RequestParam(name = "sort", defaultValue = "id", required = false) String sort,
			@RequestParam(name = "direction", defaultValue = "ASC", required = false) Sort.Direction direction);

	/**
	 * The 404 is only documented here; producing it when no event matches is left to the
	 * implementation.
	 */
	@GetMapping(value = "/metrics/diagnostics/metrics/{metricId}/events/{metricEventId}", produces = "application/json")
	@Operation(summary = "find metricEvent by id", responses = { @ApiResponse(responseCode = "200", description = "OK"),
			@ApiResponse(responseCode = "404", description = "Not Found") })
	@ResponseStatus(HttpStatus.OK)
	OutputMetricEventDto findById(@PathVariable(value = "metricId") MetricDtoType metricId,
			@PathVariable(value = "metricEventId") UUID metricEventId);

	/**
	 * No ResponseStatus is declared because the status depends on sync: as documented, the default
	 * sync=false answers 202 before processing finishes and sync=true answers 204 once done, both
	 * set on the returned ResponseEntity, which has no body.
	 */
	@PutMapping("/metrics/diagnostics/metrics")
	@Operation(summary = "Force update metrics", responses = {
			@ApiResponse(responseCode = "202", description = "Accepted (sync=false, will be processed soon)"),
			@ApiResponse(responseCode = "204", description = "Done (sync=true)") })
	ResponseEntity<Void> updateMetrics(
			@RequestParam(name = "sync", required = false, defaultValue = "false") boolean sync);

	/**
	 * Read-only view of the interest weight configuration.
	 */
	@GetMapping(value = "/metrics/diagnostics/config/metrics-weights", produces = "application/json")
	@Operation(summary = "Retrieve metrics interest weight configuration", responses = {
			@ApiResponse(responseCode = "200", description = "OK") })
	@ResponseStatus(HttpStatus.OK)
	OutputMetricsInterestWeightsConfigurationDto getInterestWeights();

	/**
	 * fromDate, toDate and eventAuthorIds are required, resourceCount defaults to 0, and the body
	 * is a JSON array of strings collapsed into a Set, so duplicates count once. eventAuthorIds
	 * may be repeated or comma-separated, for example eventAuthorIds=a,b gives two ids. The result
	 * is an untyped map, so its keys are set by the implementation.
	 */
	@PostMapping(value = "/metrics/diagnostics/metrics/events-report", consumes = "application/json", produces = "application/json")
	@ResponseStatus(HttpStatus.CREATED)
	@Operation(summary = "create metric events for report", responses = { @ApiResponse(responseCode = "201", description = "Created") })
	Map<String, Object> createReportMetricEvents(@RequestParam("fromDate") LocalDate fromDate,
			@RequestParam("toDate") LocalDate toDate, @RequestParam("eventAuthorIds") Set<String> eventAuthorIds,
			@RequestParam(value = "resourceCount", defaultValue = "0") int resourceCount,
			@Valid @RequestBody Set<String> requestBody);

}
