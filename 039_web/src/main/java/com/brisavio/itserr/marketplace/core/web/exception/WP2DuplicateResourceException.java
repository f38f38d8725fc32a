package com.brisavio.itserr.marketplace.core.web.exception;

/**
 * A resource that must be unique exists already: 409.
 */
public class WP2DuplicateResourceException extends WP2BusinessException {

    public WP2DuplicateResourceException(String message) {
        super(message);
    }

    public WP2DuplicateResourceException(Throwable cause) {
        super(cause);
    }
}
