/*
 * Single-method contract for checking, and possibly adjusting, a metric event request before
 * creation; with a void return, rejection can only be signalled by an exception.
 */
package com.brisavio.itserr.marketplace.metrics.bs.be.validate;

import com.brisavio.itserr.marketplace.metrics.bs.dto.InputCreateMetricEventDto;
import com.brisavio.itserr.marketplace.metrics.bs.dto.MetricDtoType;

import org.springframework.lang.NonNull;

@FunctionalInterface
public interface MetricEventValidator {
    void validate(@NonNull MetricDtoType metric, @NonNull InputCreateMetricEventDto request);
}
