/*
 * Total count for one metric type; MetricMapper reads a null count as zero.
 */
package com.brisavio.itserr.marketplace.metrics.dm.entity.projection;

import com.brisavio.itserr.marketplace.metrics.dm.entity.MetricType;

import lombok.Builder;

@Builder
public record MetricSummaryProjection(MetricType metricType, Long count) {
}
