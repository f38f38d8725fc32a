/*
 * Signals a request that breaks a rule, which is answered with 400; FilterUtils throws it for
 * malformed filters.
 */
package com.brisavio.itserr.marketplace.core.web.exception;

/**
 * A request breaks a rule: 400.
 */
public class WP2ValidationException extends WP2BusinessException {

    public WP2ValidationException(String message) {
        super(message);
    }

    public WP2ValidationException(String message, Throwable cause) {
        super(message, cause);
    }
}
