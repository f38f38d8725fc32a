/*
 * Declares the contract for refreshing metric data and querying it for sets of resource IDs. It
 * covers daily metrics between a start and end date, a summary at an optional date, reports
 * bucketed by a granularity between two dates, and dashboard metrics for a list of requests,
 * returned as a list of lists.
 */
package com.brisavio.itserr.marketplace.metrics.dm.service;

import com.brisavio.itserr.marketplace.metrics.dm.dto.InputFindDashboardMetricsDto;
import com.brisavio.itserr.marketplace.metrics.dm.dto.OutputDashboardMetricsDto;
import com.brisavio.itserr.marketplace.metrics.dm.dto.OutputReportMetricsDto;
import com.brisavio.itserr.marketplace.metrics.dm.dto.OutputResourcesDailyMetricsDto;
import com.brisavio.itserr.marketplace.metrics.dm.dto.OutputResourcesSummaryMetricsDto;
import com.brisavio.itserr.marketplace.metrics.dm.dto.ReportGranularity;

import java.time.LocalDate;
import java.util.List;
import java.util.Set;

import org.springframework.lang.NonNull;
import org.springframework.lang.Nullable;

public interface MetricService {
    /**
     * Parameterless refresh, alongside a variant that takes an explicit sync flag.
     */
    void update();

    /**
     * The sync flag is passed through to the implementation unchanged.
     */
    void update(boolean sync);

    @NonNull
    OutputResourcesDailyMetricsDto findResourcesDailyMetrics(@NonNull Set<String> resourceIds, @NonNull LocalDate startDate, @NonNull LocalDate endDate);

    /**
     * The date is the only nullable argument here, so callers may ask for a summary without naming
     * a day.
     */
    @NonNull
    OutputResourcesSummaryMetricsDto findResourcesSummaryMetrics(@NonNull Set<String> resourceIds, @Nullable LocalDate date);

    /**
     * Granularity and both dates carry no nullness annotation, unlike the resource IDs.
     */
    @NonNull
    List<OutputReportMetricsDto> findReportingMetrics(@NonNull Set<String> resourceIds, ReportGranularity granularity, LocalDate startDate, LocalDate endDate);

    @NonNull
    List<List<OutputDashboardMetricsDto>> findDashboardMetrics(@NonNull List<InputFindDashboardMetricsDto> requests);
}
