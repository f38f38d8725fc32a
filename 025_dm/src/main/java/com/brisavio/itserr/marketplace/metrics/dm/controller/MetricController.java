/*
 * Implements the metric query endpoints of metrics-dm by passing each call unchanged to
 * MetricService. Request binding comes from the MetricApi annotations, and all computation happens
 * in the service. The results cover daily values per resource, totals per metric up to a date,
 * report rows at a chosen granularity, and batches of dashboard queries.
 */
package com.brisavio.itserr.marketplace.metrics.dm.controller;

import com.brisavio.itserr.marketplace.metrics.dm.api.MetricApi;
import com.brisavio.itserr.marketplace.metrics.dm.dto.InputFindDashboardMetricsDto;
import com.brisavio.itserr.marketplace.metrics.dm.dto.OutputDashboardMetricsDto;
import com.brisavio.itserr.marketplace.metrics.dm.dto.OutputReportMetricsDto;
import com.brisavio.itserr.marketplace.metrics.dm.dto.OutputResourcesDailyMetricsDto;
import com.brisavio.itserr.marketplace.metrics.dm.dto.OutputResourcesSummaryMetricsDto;
import com.brisavio.itserr.marketplace.metrics.dm.dto.ReportGranularity;
import com.brisavio.itserr.marketplace.metrics.dm.service.MetricService;

import java.time.LocalDate;
import java.util.List;
import java.util.Set;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@RequiredArgsConstructor(onConstructor = @__(@Autowired))
@RestController
public class MetricController implements MetricApi {

	private final MetricService metricService;

	@Override
	public OutputResourcesDailyMetricsDto findResourcesDailyMetrics(final Set<String> resourcesIds, final LocalDate from, final LocalDate to) {
		return metricService.findResourcesDailyMetrics(resourcesIds, from, to);
	}

	@Override
	public OutputResourcesSummaryMetricsDto findResourcesSummaryMetrics(final Set<String> resourceIds, final LocalDate toDate) {
		// Returns a map from metric to total, the shape metrics-bs reads into its
		// OutputResourcesSummaryMetricsDto.
		return metricService.findResourcesSummaryMetrics(resourceIds, toDate);
	}

	@Override
	public List<OutputReportMetricsDto> findReportingMetrics(final Set<String> resourceIds, final ReportGranularity granularity,
			final LocalDate fromDate, final LocalDate toDate) {
		// In the test, USER rows carry no resourceId while RESOURCE rows carry one per resource.
		// fromDate arrives from metrics-bs as an ISO date.
		return metricService.findReportingMetrics(resourceIds, granularity, fromDate, toDate);
	}

	@Override
	public List<List<OutputDashboardMetricsDto>> findDashboardMetrics(final List<InputFindDashboardMetricsDto> inputs) {
		// The nested result lets one request carry several dashboard queries, each answered with
		// its own list of rows.
		return metricService.findDashboardMetrics(inputs);
	}

}
