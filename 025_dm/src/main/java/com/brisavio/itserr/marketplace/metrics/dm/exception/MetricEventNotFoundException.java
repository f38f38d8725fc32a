/*
 * Reports a missing metric event by its id; CustomExceptionHandler returns this message with
 * status 404.
 */
package com.brisavio.itserr.marketplace.metrics.dm.exception;

import com.brisavio.itserr.marketplace.core.web.exception.WP2ResourceNotFoundException;

import java.util.UUID;

public class MetricEventNotFoundException extends WP2ResourceNotFoundException {

    public static final String METRIC_EVENT_NOT_FOUND_EXCEPTION_MESSAGE = "metricEvent with id: '%s' not found";

    public MetricEventNotFoundException(UUID id) {
        // A null id fails here with NullPointerException before the superclass constructor runs.
        super(METRIC_EVENT_NOT_FOUND_EXCEPTION_MESSAGE.formatted(id.toString()));
    }

}
