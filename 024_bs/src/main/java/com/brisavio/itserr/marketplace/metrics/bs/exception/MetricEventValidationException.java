/*
 * Validation failure for a metric event, which CustomExceptionHandler turns into HTTP 422 carrying
 * this message, optionally with a chained cause.
 */
package com.brisavio.itserr.marketplace.metrics.bs.exception;

import com.brisavio.itserr.marketplace.core.web.exception.WP2ValidationException;

public class MetricEventValidationException extends WP2ValidationException {

    public MetricEventValidationException(final String message) {
        super(message);
    }

    public MetricEventValidationException(final String message, final Exception cause) {
        super(message, cause);
    }

}
