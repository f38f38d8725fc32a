package com.brisavio.itserr.marketplace.core.web.exception;

/**
 * No caller, or a caller whose token is refused: 401.
 */
public class WP2AuthenticationException extends WP2BusinessException {

    public WP2AuthenticationException() {
        super("Authentication required");
    }

    public WP2AuthenticationException(String message) {
        super(message);
    }

    public WP2AuthenticationException(Throwable cause) {
        super(cause);
    }
}
