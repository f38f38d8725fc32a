/*
 * Request body for one metric event: the resource, its author and the time, with no field naming
 * the metric.
 */
package com.brisavio.itserr.marketplace.metrics.feeder.dto.metricbs;

import java.time.ZonedDateTime;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * A metric event sent to metrics-bs.
 */
@Data
@Builder
@AllArgsConstructor
public class InputCreateMetricEventDto {
    private String resourceId;
    private String eventAuthor;
    private ZonedDateTime eventTime;
}
