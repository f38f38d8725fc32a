package com.brisavio.itserr.marketplace.core.web.exception;

/**
 * Base of the business errors; the global handler answers 500 for it unless a subclass is mapped.
 */
public class WP2BusinessException extends RuntimeException {

    public WP2BusinessException(String message) {
        super(message);
    }

    public WP2BusinessException(String message, Throwable cause) {
        super(message, cause);
    }

    public WP2BusinessException(Throwable cause) {
        super(cause);
    }
}
