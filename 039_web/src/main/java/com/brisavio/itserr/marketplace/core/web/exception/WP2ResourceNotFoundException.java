/*
 * Signals a missing resource, which is answered with 404. It is built from a message, from a
 * cause, or from a resource's UUID, which gives "Resource not found: <id>".
 */
package com.brisavio.itserr.marketplace.core.web.exception;

import java.util.UUID;

/**
 * A requested resource does not exist: 404.
 */
public class WP2ResourceNotFoundException extends WP2BusinessException {

    public WP2ResourceNotFoundException(String message) {
        super(message);
    }

    public WP2ResourceNotFoundException(UUID id) {
        super("Resource not found: " + id);
    }

    public WP2ResourceNotFoundException(Throwable cause) {
        super(cause);
    }
}
