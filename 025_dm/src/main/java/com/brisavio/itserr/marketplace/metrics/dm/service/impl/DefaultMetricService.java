/*
 * Answers metric queries by reading per-day metric event counts from
 * MetricEventDailyCountRepository and turning the rows into output DTOs through MetricMapper.
 * Interest totals come from MetricInterestService. They are set on the mapped daily values
 * directly, and passed to the mapper as a function for reports. The summary, report and dashboard
 * methods choose which repository query to run from their arguments. Refresh requests go either to
 * MVUpdater right away or to QueuedMVUpdater. The service keeps no state between calls beyond its
 * injected collaborators.
 */
package com.brisavio.itserr.marketplace.metrics.dm.service.impl;

import com.brisavio.itserr.marketplace.metrics.dm.bs.MVUpdater;
import com.brisavio.itserr.marketplace.metrics.dm.bs.QueuedMVUpdater;
import com.brisavio.itserr.marketplace.metrics.dm.dto.InputFindDashboardMetricsDto;
import com.brisavio.itserr.marketplace.metrics.dm.dto.OutputDashboardMetricsDto;
import com.brisavio.itserr.marketplace.metrics.dm.dto.OutputReportMetricsDto;
import com.brisavio.itserr.marketplace.metrics.dm.dto.OutputResourcesDailyMetricsDto;
import com.brisavio.itserr.marketplace.metrics.dm.dto.OutputResourcesSummaryMetricsDto;
import com.brisavio.itserr.marketplace.metrics.dm.dto.ReportGranularity;
import com.brisavio.itserr.marketplace.metrics.dm.entity.MetricEventDailyCount;
import com.brisavio.itserr.marketplace.metrics.dm.entity.projection.MetricDashboardView;
import com.brisavio.itserr.marketplace.metrics.dm.entity.projection.MetricReportProjection;
import com.brisavio.itserr.marketplace.metrics.dm.entity.projection.MetricSummaryProjection;
import com.brisavio.itserr.marketplace.metrics.dm.mapper.MetricMapper;
import com.brisavio.itserr.marketplace.metrics.dm.repository.MetricEventDailyCountRepository;
import com.brisavio.itserr.marketplace.metrics.dm.service.MetricInterestService;
import com.brisavio.itserr.marketplace.metrics.dm.service.MetricService;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BiFunction;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.lang.NonNull;
import org.springframework.stereotype.Service;

@Slf4j
@Service
@AllArgsConstructor
public class DefaultMetricService implements MetricService {

    private final MetricEventDailyCountRepository metricEventDailyCountRepository;
    private final MetricInterestService metricInterestService;
    private final MetricMapper metricMapper;
    private final QueuedMVUpdater queuedMVUpdater;
    private final MVUpdater mvUpdater;

    @Override
    public void update() {
        // A call without arguments always takes the queued path.
        update(false);
    }

    @Override
    public void update(final boolean sync) {
        // With sync true the call goes straight to mvUpdater. Otherwise it is handed to
        // queuedMVUpdater and this method does nothing else.
        if (sync) {
            mvUpdater.update();
        } else {
            queuedMVUpdater.update();
        }
    }

    @NonNull
    @Override
    public OutputResourcesDailyMetricsDto findResourcesDailyMetrics(
            @NonNull final Set<String> resourcesIds,
            @NonNull final LocalDate fromDate,
            @NonNull final LocalDate toDate) {
        // Both date bounds are passed on unchanged, so their inclusiveness is whatever the
        // repository query uses.
        final List<MetricEventDailyCount> metrics = metricEventDailyCountRepository
                .findByResourceIdInAndEventDayBetween(resourcesIds, fromDate, toDate);
        final OutputResourcesDailyMetricsDto dailyMetrics = metricMapper.toOutputResourcesDailyMetricsDto(metrics);

        // The mapper's result is nested two levels deep. Each inner value gets its interest
        // computed from its own counts, and the value is changed in place before being returned.
        dailyMetrics.values().stream()
                .flatMap(m -> m.values().stream())
                .forEach(m -> m.setInterest(metricInterestService.getTotalInterest(m)));

        return dailyMetrics;
    }

    @NonNull
    @Override
    public OutputResourcesSummaryMetricsDto findResourcesSummaryMetrics(@NonNull final Set<String> resourcesIds, final LocalDate toDate) {
        // A null toDate picks the summary with no end-date argument. Any other date caps the
        // summary at that day.
        final List<MetricSummaryProjection> metrics = toDate == null
                ? metricEventDailyCountRepository.summarizeByResourceIds(resourcesIds)
                : metricEventDailyCountRepository.summarizeByResourceIdsAndEndDate(resourcesIds, toDate);

        return metricMapper.toOutputResourcesSummaryMetricsDto(metrics);
    }

    @NonNull
    @Override
    public List<OutputReportMetricsDto> findReportingMetrics(@NonNull final Set<String> resourcesIds,
                                                              final ReportGranularity granularity,
                                                              final LocalDate fromDate,
                                                              final LocalDate toDate) {
        // RESOURCE, DATE and RESOURCE_DATE each have their own query, and every other constant
        // falls to the per-user query. A null granularity makes the switch throw
        // NullPointerException.
        final List<MetricReportProjection> metrics = switch (granularity) {
            case RESOURCE ->
                    metricEventDailyCountRepository.summarizeReportByGranularityResource(resourcesIds, fromDate, toDate);
            case DATE ->
                    metricEventDailyCountRepository.summarizeReportByGranularityDate(resourcesIds, fromDate, toDate);
            case RESOURCE_DATE ->
                    metricEventDailyCountRepository.summarizeReportByGranularityResourceDate(resourcesIds, fromDate, toDate);
            default ->
                    metricEventDailyCountRepository.summarizeReportByGranularityUser(resourcesIds, fromDate, toDate);
        };

        // Interest is not stored on the projections. The mapper receives getTotalInterest as a
        // function and applies it while building each report entry.
        return metricMapper.toOutputReportMetricsDto(metrics, metricInterestService::getTotalInterest);
    }

    @NonNull
    @Override
    public List<List<OutputDashboardMetricsDto>> findDashboardMetrics(@NonNull final List<InputFindDashboardMetricsDto> inputFindDashboardMetricsDtos) {
        // Sized to the input, and filled in the same order, so result i always answers request i.
        // An empty input gives an empty list.
        final List<List<OutputDashboardMetricsDto>> dashboardMetricsDtos = new ArrayList<>(inputFindDashboardMetricsDtos.size());

        for (final InputFindDashboardMetricsDto inputFindDto : inputFindDashboardMetricsDtos) {
            // The time resolution chooses a repository method reference with the same (fromDate,
            // toDate) shape. Any constant other than the four listed uses the no-resolution
            // aggregate. A null resolution throws NullPointerException.
            final BiFunction<LocalDate, LocalDate, List<MetricDashboardView>> aggregateFn = switch (inputFindDto.getTimeResolution()) {
                case DAILY -> metricEventDailyCountRepository::aggregateDashboardByTimeResolutionDaily;
                case MONTHLY -> metricEventDailyCountRepository::aggregateDashboardByTimeResolutionMonthly;
                case QUARTERLY -> metricEventDailyCountRepository::aggregateDashboardByTimeResolutionQuarterly;
                case YEARLY -> metricEventDailyCountRepository::aggregateDashboardByTimeResolutionYearly;
                default -> metricEventDailyCountRepository::aggregateDashboardByTimeResolutionNone;
            };

            // Only the request's two dates reach the query. No resource ids are passed for
            // dashboards.
            final List<MetricDashboardView> metrics = aggregateFn.apply(inputFindDto.getFromDate(), inputFindDto.getToDate());

            // The resolution goes to the mapper as well, so each entry is built for the period
            // size that was queried.
            final List<OutputDashboardMetricsDto> dashboardMetrics = metricMapper.toOutputDashboardMetricsDto(metrics, inputFindDto.getTimeResolution());

            dashboardMetricsDtos.add(dashboardMetrics);
        }

        return dashboardMetricsDtos;
    }

}
