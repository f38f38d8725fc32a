/*
 * Carries one aggregated count per metric type, optionally keyed by resource and day. The shorter
 * constructors leave the omitted keys null, and a null key never splits groups in MetricMapper's
 * report grouping.
 */
package com.brisavio.itserr.marketplace.metrics.dm.entity.projection;

import com.brisavio.itserr.marketplace.metrics.dm.entity.MetricType;

import java.time.LocalDate;

import lombok.Builder;

@Builder
public record MetricReportProjection(String resourceId, LocalDate eventDay, MetricType metricType, Long count) {
	public MetricReportProjection(String resourceId, MetricType metricType, Long count) {
		this(resourceId, null, metricType, count);
	}

	public MetricReportProjection(LocalDate eventDate, MetricType metricType, Long count) {
		this(null, eventDate, metricType, count);
	}

	public MetricReportProjection(MetricType metricType, Long count) {
		this(null, null, metricType, count);
	}
}
