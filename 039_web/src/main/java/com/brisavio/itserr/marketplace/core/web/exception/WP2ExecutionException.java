package com.brisavio.itserr.marketplace.core.web.exception;

/**
 * An operation failed while running (I/O, threads): 500.
 */
public class WP2ExecutionException extends WP2BusinessException {

    public WP2ExecutionException(Throwable cause) {
        super(cause);
    }
}
