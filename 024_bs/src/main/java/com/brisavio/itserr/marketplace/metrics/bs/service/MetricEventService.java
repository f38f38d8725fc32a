/*
 * Contract for recording a metric event of a given type and returning the created event, with both
 * arguments and the result annotated non-null.
 */
package com.brisavio.itserr.marketplace.metrics.bs.service;

import com.brisavio.itserr.marketplace.metrics.bs.dto.InputCreateMetricEventDto;
import com.brisavio.itserr.marketplace.metrics.bs.dto.MetricDtoType;
import com.brisavio.itserr.marketplace.metrics.bs.dto.OutputMetricEventDto;

import org.springframework.lang.NonNull;

public interface MetricEventService {

    @NonNull
    OutputMetricEventDto create(@NonNull MetricDtoType metric, @NonNull InputCreateMetricEventDto event);

}
