/*
 * Immutable record, built through a Lombok builder, that groups summary and per-resource report
 * metrics with the locale used when rendering a metrics report.
 */
package com.brisavio.itserr.marketplace.metrics.bs.bean;

import com.brisavio.itserr.marketplace.metrics.bs.dto.metrics.OutputReportMetricsDto;

import java.util.List;
import java.util.Locale;

import lombok.Builder;

@Builder
public record MetricsReportRequest(List<OutputReportMetricsDto> summaryMetrics,
                                   List<OutputReportMetricsDto> resourcesMetrics,
                                   Locale locale) {
}
