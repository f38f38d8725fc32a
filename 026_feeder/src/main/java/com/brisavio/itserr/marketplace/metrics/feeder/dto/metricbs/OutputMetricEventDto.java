/*
 * Answer for a recorded metric event; the test stub's 201 body fills only id.
 */
package com.brisavio.itserr.marketplace.metrics.feeder.dto.metricbs;

import java.util.UUID;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The metric event metrics-bs recorded.
 */
@Data
@NoArgsConstructor
public class OutputMetricEventDto {
    private UUID id;
    private String resourceId;
    private String eventAuthor;
}
