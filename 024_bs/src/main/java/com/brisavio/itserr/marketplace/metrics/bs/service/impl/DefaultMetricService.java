/*
 * Serves the current user's metrics, as resolved from the JWT holder, over the catalog items the
 * user owns. getUserMetrics fetches summary metrics for today and, if asked, a comparison date,
 * scores their interest, and adds the user's rounded worse-users ratio. downloadReport fetches
 * user-level and resource-level reporting rows for a date range, adds item titles to the resource
 * rows, and passes them to the report service, which returns the streamed file.
 */
package com.brisavio.itserr.marketplace.metrics.bs.service.impl;

import com.brisavio.itserr.marketplace.core.web.exception.WP2ExecutionException;
import com.brisavio.itserr.marketplace.core.web.security.jwt.JwtTokenHolder;
import com.brisavio.itserr.marketplace.metrics.bs.bean.MetricsReportRequest;
import com.brisavio.itserr.marketplace.metrics.bs.client.MetricDmClient;
import com.brisavio.itserr.marketplace.metrics.bs.dto.ExportFileFormat;
import com.brisavio.itserr.marketplace.metrics.bs.dto.OutputCatalogItemMinimalDto;
import com.brisavio.itserr.marketplace.metrics.bs.dto.OutputMetricsComparisonDto;
import com.brisavio.itserr.marketplace.metrics.bs.dto.OutputMetricsDto;
import com.brisavio.itserr.marketplace.metrics.bs.dto.OutputMetricsInfoAtDateDto;
import com.brisavio.itserr.marketplace.metrics.bs.dto.OutputMetricsInfoAtTodayDateDto;
import com.brisavio.itserr.marketplace.metrics.bs.dto.OutputMetricsInterestsDto;
import com.brisavio.itserr.marketplace.metrics.bs.dto.ReportGranularity;
import com.brisavio.itserr.marketplace.metrics.bs.dto.metrics.OutputReportMetricsDto;
import com.brisavio.itserr.marketplace.metrics.bs.dto.metrics.OutputUserInterestInfoDto;
import com.brisavio.itserr.marketplace.metrics.bs.repository.CatalogRepository;
import com.brisavio.itserr.marketplace.metrics.bs.service.MetricInterestService;
import com.brisavio.itserr.marketplace.metrics.bs.service.MetricReportService;
import com.brisavio.itserr.marketplace.metrics.bs.service.MetricService;

import java.time.LocalDate;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.core.io.InputStreamResource;
import org.springframework.lang.NonNull;
import org.springframework.stereotype.Service;

@Slf4j
@Service
@RequiredArgsConstructor
public class DefaultMetricService implements MetricService {

    /**
     * Supplies the ids and titles of the items owned by a user.
     */
    private final CatalogRepository catalogRepository;
    /**
     * Remote source of summary metrics, reporting rows and user interest info.
     */
    private final MetricDmClient metricDmClient;
    private final MetricReportService metricReportService;
    private final MetricInterestService metricInterestService;

    /**
     * Builds today's block and, only when comparisonDate is non-null, a comparison block;
     * otherwise cmpDate is null.
     */
    @Override
    public OutputMetricsComparisonDto getUserMetrics(final LocalDate comparisonDate) {

        final UUID userId = JwtTokenHolder.getUserIdOrThrow();
        final Set<String> itemsIds = catalogRepository.getUserItemIds(userId);

        OutputMetricsDto metrics = new OutputMetricsDto();
        OutputMetricsDto cmpMetrics = new OutputMetricsDto();

        // Users with no items skip the remote calls, so both metric maps stay empty but are still
        // scored below.
        if (!itemsIds.isEmpty()) {
            // Metrics at today date
            metrics.putAll(metricDmClient.findResourcesSummaryMetrics(itemsIds, null));
            // Metrics for the comparison date
            if (comparisonDate != null) {
                cmpMetrics.putAll(metricDmClient.findResourcesSummaryMetrics(itemsIds, comparisonDate));
            }
        }

        // Interest
        OutputMetricsInterestsDto todayMetricsInterests = metricInterestService.getUserMetricsInterests(metrics);
        // Without a comparison date this scores an empty map, and the result is not returned.
        OutputMetricsInterestsDto cmpMetricsInterests = metricInterestService.getUserMetricsInterests(cmpMetrics);
        double todayInterestScore = metricInterestService.getTotalInterest(todayMetricsInterests);
        double cmpInterestScore = metricInterestService.getTotalInterest(cmpMetricsInterests);

        // Interest worse users ratio
        OutputUserInterestInfoDto interestInfo = metricDmClient.getUserInterestInfo(userId);
        // Share of event beneficiaries that scored worse than this user, computed in double
        // arithmetic.
        double interestWorseUsersRatio = (double) interestInfo.getWorseEventsBeneficiaries() / (double) interestInfo.getTotalEventsBeneficiaries();
        // Rounds to two decimals; for example 0.4567 becomes 45.67, rounds to 46, and gives 0.46.
        double roundedInterestWorseUsersRatio = Math.round(interestWorseUsersRatio * 100.0) / 100.0;

        // Set metrics
        return OutputMetricsComparisonDto.builder()
                .today(
                        OutputMetricsInfoAtTodayDateDto.builder()
                                .metrics(metrics)
                                .interest(todayInterestScore)
                                .metricsInterest(todayMetricsInterests)
                                .interestWorseUsersRatio(roundedInterestWorseUsersRatio)
                                .build())
                .cmpDate(comparisonDate != null
                        ? OutputMetricsInfoAtDateDto.builder()
                        .date(comparisonDate)
                        .metrics(cmpMetrics)
                        .interest(cmpInterestScore)
                        .metricsInterest(cmpMetricsInterests)
                        .build()
                        : null
                ).build();
    }

    /**
     * Resolves the caller's items, loads reporting rows for the range fromDate to toDate, and
     * delegates rendering to the report service, whose returned resource fills while it is read.
     */
    @Override
    @NonNull
    public InputStreamResource downloadReport(@NonNull final ExportFileFormat format,
                                              final LocalDate fromDate,
                                              final LocalDate toDate,
                                              final Locale locale) {

        final UUID userId = JwtTokenHolder.getUserIdOrThrow();

        // Find user items ids
        List<OutputCatalogItemMinimalDto> items = catalogRepository.getUserItems(userId);
        // Collectors.toMap throws IllegalStateException if two items share an id.
        Map<String, OutputCatalogItemMinimalDto> itemById =
                items.stream().collect(Collectors.toMap(OutputCatalogItemMinimalDto::getId, Function.identity()));
        // A key-set view of itemById, used both as the id filter and to check for items.
        Set<String> itemsIds = itemById.keySet();

        try {
            // With no items, both lists stay empty and the report is still produced, with headers
            // only.
            List<OutputReportMetricsDto> summaryMetrics = List.of();
            List<OutputReportMetricsDto> resourcesMetrics = List.of();

            if (!itemsIds.isEmpty()) {
                // Find summary (user) and resources (detail) interest metrics
                summaryMetrics = metricDmClient.findReportingMetrics(itemsIds, ReportGranularity.USER, fromDate, toDate);
                resourcesMetrics = metricDmClient.findReportingMetrics(itemsIds, ReportGranularity.RESOURCE, fromDate, toDate);

                // Associate items titles with resources metrics
                resourcesMetrics.forEach(reportMetricsDto ->
                        reportMetricsDto.setResourceTitle(itemById.get(reportMetricsDto.getResourceId()).getTitle()));
            }

            // Download report
            MetricsReportRequest metricsReportRequest = MetricsReportRequest.builder()
                    .summaryMetrics(summaryMetrics)
                    .resourcesMetrics(resourcesMetrics)
                    .locale(locale)
                    .build();

            // Format support is checked inside the report service, which throws for a format with
            // no loaded template.
            return metricReportService.downloadReport(format, metricsReportRequest);
        } catch (Exception ex) {
            // Every failure here, including the report service's business exception, reaches the
            // caller as WP2ExecutionException.
            throw new WP2ExecutionException(ex);
        }
    }
}
