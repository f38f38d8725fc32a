/*
 * Signals that a metric event duplicates an existing one; CustomExceptionHandler answers it with
 * 409 and a fixed message.
 */
package com.brisavio.itserr.marketplace.metrics.dm.exception;

import com.brisavio.itserr.marketplace.core.web.exception.WP2DuplicateResourceException;

public class MetricEventConflictException extends WP2DuplicateResourceException {

	public MetricEventConflictException(Throwable cause) {
		super(cause);
	}

	public MetricEventConflictException(String message) {
		super(message);
	}

}
