/*
 * Declarative OpenFeign HTTP client for a remote metrics service whose base URL comes from the
 * metrics-dm.base-url property. Each method maps to one JSON endpoint: recording an event against
 * a metric, fetching resource summaries up to an optional date, reading the interest weight
 * configuration, reading one user's interest info, and fetching report rows over a date range at a
 * chosen granularity. The calls share no state, so they can be made in any order.
 */
package com.brisavio.itserr.marketplace.metrics.bs.client;

import com.brisavio.itserr.marketplace.metrics.bs.dto.InputCreateMetricEventDto;
import com.brisavio.itserr.marketplace.metrics.bs.dto.OutputMetricEventDto;
import com.brisavio.itserr.marketplace.metrics.bs.dto.ReportGranularity;
import com.brisavio.itserr.marketplace.metrics.bs.dto.metrics.OutputMetricsInterestWeightsConfigurationDto;
import com.brisavio.itserr.marketplace.metrics.bs.dto.metrics.OutputReportMetricsDto;
import com.brisavio.itserr.marketplace.metrics.bs.dto.metrics.OutputResourcesSummaryMetricsDto;
import com.brisavio.itserr.marketplace.metrics.bs.dto.metrics.OutputUserInterestInfoDto;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotEmpty;

import java.time.LocalDate;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "metrics-dm", url = "${metrics-dm.base-url}")
public interface MetricDmClient {

    /**
     * Posts the event as JSON to the metric named by the metricId path segment, which receives the
     * id argument, and returns the response body decoded as an event.
     */
    @PostMapping(value = "/metrics/metrics/{metricId}/events", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    OutputMetricEventDto createMetricEvent(@PathVariable(name = "metricId") String id,
                                           @Valid @RequestBody InputCreateMetricEventDto input);

    /**
     * Each id in the set goes out as a repeated resourceId query parameter; toDate is optional, so
     * a null date is left off the request.
     */
    @GetMapping(value = "/metrics/metrics-summaries", produces = MediaType.APPLICATION_JSON_VALUE)
    OutputResourcesSummaryMetricsDto findResourcesSummaryMetrics(@RequestParam("resourceId") @NotEmpty Set<String> resourceIds,
                                                                 @RequestParam(value = "toDate", required = false) LocalDate toDate);

    @GetMapping(value = "/metrics/config/metrics-weights", produces = MediaType.APPLICATION_JSON_VALUE)
    OutputMetricsInterestWeightsConfigurationDto getInterestWeights();

    /**
     * The user is identified only by the UUID placed in the path segment.
     */
    @GetMapping(value = "/metrics/users/{userId}/interest", produces = MediaType.APPLICATION_JSON_VALUE)
    OutputUserInterestInfoDto getUserInterestInfo(@PathVariable(name = "userId") UUID userId);

    /**
     * All four query parameters are required here, including toDate, and unlike the summary lookup
     * the resource set carries no NotEmpty constraint.
     */
    @GetMapping(value = "/metrics/report/metrics-summaries", produces = MediaType.APPLICATION_JSON_VALUE)
    List<OutputReportMetricsDto> findReportingMetrics(@RequestParam("resourceId") Set<String> resourceIds,
                                                      @RequestParam("granularity") ReportGranularity granularity,
                                                      @RequestParam("fromDate") LocalDate fromDate,
                                                      @RequestParam("toDate") LocalDate toDate);

}
