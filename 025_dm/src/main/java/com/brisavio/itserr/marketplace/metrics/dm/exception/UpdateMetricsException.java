/*
 * Business exception for a failed metrics update, built from a cause alone or from a message with
 * its cause.
 */
package com.brisavio.itserr.marketplace.metrics.dm.exception;

import com.brisavio.itserr.marketplace.core.web.exception.WP2BusinessException;

public class UpdateMetricsException extends WP2BusinessException {

	public UpdateMetricsException(Throwable cause) {
		super(cause);
	}

	public UpdateMetricsException(String message, Throwable cause) {
		super(message, cause);
	}
}
