/*
 * Declares the two HTTP endpoints for the signed-in user's catalog-item metrics. One returns a
 * JSON comparison of today's metrics with those at an optional date, and the other returns a
 * downloadable report. Both require a bearer token. Neither takes a user parameter, so the "me"
 * paths get the user from that token.
 */
package com.brisavio.itserr.marketplace.metrics.bs.api;

import com.brisavio.itserr.marketplace.metrics.bs.dto.ExportFileFormat;
import com.brisavio.itserr.marketplace.metrics.bs.dto.OutputMetricsComparisonDto;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.time.LocalDate;
import java.util.Locale;

import org.springframework.core.io.Resource;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Metrics of the catalog items of the signed-in user.
 */
@Tag(name = "UserMetric",
    description = "The User Metric API: it provides the metrics of the user's catalog items.")
@SecurityRequirement(name = "BearerAuth")
public interface UserMetricApi {

    /**
     * comparisonDate is bound as an ISO date such as 2025-01-31 and may be absent. Without a token
     * the test gets 401 from this path.
     */
    @Operation(summary = "Get the user metrics, today and at a comparison date", responses = {
        @ApiResponse(responseCode = "200", description = "OK")
    })
    @GetMapping(value = "/metrics/users/me/metrics", produces = MediaType.APPLICATION_JSON_VALUE)
    OutputMetricsComparisonDto getUserMetrics(
        @RequestParam(value = "comparisonDate", required = false) LocalDate comparisonDate);

    /**
     * format names one ExportFileFormat value, and fromDate and toDate are optional bounds for the
     * report rows. Spring resolves locale from the request's Accept-Language and hides it from the
     * OpenAPI document; it picks the language of the report headers.
     */
    @Operation(summary = "Download the user metrics report (CSV, EXCEL or PDF)", responses = {
        @ApiResponse(responseCode = "200", description = "OK")
    })
    @GetMapping(value = "/metrics/users/me/metrics/report")
    ResponseEntity<Resource> downloadUserMetrics(
        @RequestParam("format") ExportFileFormat format,
        @RequestParam(value = "fromDate", required = false) LocalDate fromDate,
        @RequestParam(value = "toDate", required = false) LocalDate toDate,
        @Parameter(hidden = true) Locale locale);
}
