/*
 * Wraps a conflict failure as the core duplicate-resource exception and keeps the original failure
 * as its cause.
 */
package com.brisavio.itserr.marketplace.metrics.bs.exception;

import com.brisavio.itserr.marketplace.core.web.exception.WP2DuplicateResourceException;

public class MetricEventConflictException extends WP2DuplicateResourceException {

    public MetricEventConflictException(final Throwable cause) {
        super(cause);
    }

}
