/*
 * Declares the read-side metric endpoints: per-day figures for chosen resources over a date range,
 * totals summed across resources, totals broken down for reports, and dashboard aggregates for a
 * batch of queries. Resource ids travel as strings in the path or query, and date bounds are
 * LocalDate values.
 */
package com.brisavio.itserr.marketplace.metrics.dm.api;

import com.brisavio.itserr.marketplace.metrics.dm.dto.InputFindDashboardMetricsDto;
import com.brisavio.itserr.marketplace.metrics.dm.dto.OutputDashboardMetricsDto;
import com.brisavio.itserr.marketplace.metrics.dm.dto.OutputReportMetricsDto;
import com.brisavio.itserr.marketplace.metrics.dm.dto.OutputResourcesDailyMetricsDto;
import com.brisavio.itserr.marketplace.metrics.dm.dto.OutputResourcesSummaryMetricsDto;
import com.brisavio.itserr.marketplace.metrics.dm.dto.ReportGranularity;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;

import java.time.LocalDate;
import java.util.List;
import java.util.Set;

import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;

@Tag(name = "Metric", description = "The Metric API: it provides endpoints for managing metrics")
@SecurityRequirement(name = "BearerAuth")
public interface MetricApi {

	/**
	 * All three path segments are required; several ids go in one segment separated by commas, so
	 * a segment of a,b asks for resources a and b over the same range.
	 */
	@GetMapping(value = "/metrics/resources/{resourcesIds}/metrics/{fromDate}/{toDate}", produces = "application/json")
	@Operation(summary = "Find resources daily metrics for a dates range", responses = {
			@ApiResponse(responseCode = "200", description = "OK") })
	@ResponseStatus(HttpStatus.OK)
	OutputResourcesDailyMetricsDto findResourcesDailyMetrics(
			@Schema(example = "f47ac10b-58cc-4372-a567-0e02b2c3d479") @PathVariable("resourcesIds") Set<String> resourcesIds,
			@Schema(example = "2025-08-08") @PathVariable("fromDate") LocalDate from,
			@Schema(example = "2025-08-10") @PathVariable("toDate") LocalDate to);

	/**
	 * resourceId may be repeated to name several resources, whose totals come back summed; toDate
	 * is optional and arrives as null when omitted, which leaves the cut-off to the
	 * implementation.
	 */
	@GetMapping(value = "/metrics/metrics-summaries", produces = MediaType.APPLICATION_JSON_VALUE)
	@Operation(summary = "Summarize the total metrics of the given resources (summed together)", responses = {
			@ApiResponse(responseCode = "200", description = "OK") })
	@ResponseStatus(HttpStatus.OK)
	OutputResourcesSummaryMetricsDto findResourcesSummaryMetrics(
			@RequestParam("resourceId") @NotEmpty Set<String> resourceIds,
			@RequestParam(value = "toDate", required = false) LocalDate toDate);

	/**
	 * Unlike the summary endpoint, granularity is mandatory here and both date bounds are
	 * optional, each null when absent; the result is a list rather than a single summary.
	 */
	@GetMapping(value = "/metrics/report/metrics-summaries", produces = MediaType.APPLICATION_JSON_VALUE)
	@Operation(summary = "Summarize the total metrics of the given resources (summed together) aggregated by resource id", responses = {
			@ApiResponse(responseCode = "200", description = "OK") })
	@ResponseStatus(HttpStatus.OK)
	List<OutputReportMetricsDto> findReportingMetrics(
			@Schema(example = "f47ac10b-58cc-4372-a567-0e02b2c3d479") @RequestParam("resourceId") @NotEmpty Set<String> resourceIds,
			@Schema(example = "USER") @RequestParam(value = "granularity", required = true) @NotNull ReportGranularity granularity,
			@Schema(example = "2025-08-08") @RequestParam(value = "fromDate", required = false) LocalDate fromDate,
			@Schema(example = "2025-08-10") @RequestParam(value = "toDate", required = false) LocalDate toDate);
	
	/**
	 * Takes a JSON array of queries in one POST and returns a list of lists; how the inner lists
	 * line up with the inputs is decided by the implementation.
	 */
	@PostMapping(value = "/metrics/dashboard/metrics-summaries", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
	@Operation(summary = "Summarize the total metrics across all resources (summed together) aggregated based on the input", responses = {
			@ApiResponse(responseCode = "200", description = "OK") })
	@ResponseStatus(HttpStatus.OK)
	List<List<OutputDashboardMetricsDto>> findDashboardMetrics(@RequestBody @Valid List<InputFindDashboardMetricsDto> inputs);
	
}
