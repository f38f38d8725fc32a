/*
 * Signals a refused operation, which the global handler answers with 403; MissingRoleException
 * extends it.
 */
package com.brisavio.itserr.marketplace.core.web.exception;

/**
 * The caller may not do this: 403.
 */
public class WP2AuthorizationException extends WP2BusinessException {

    public WP2AuthorizationException(String message) {
        super(message);
    }

    public WP2AuthorizationException(Throwable cause) {
        super(cause);
    }
}
