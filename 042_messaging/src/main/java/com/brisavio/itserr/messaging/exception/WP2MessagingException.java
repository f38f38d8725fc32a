package com.brisavio.itserr.messaging.exception;

/**
 * A message could not be sent or read.
 */
public class WP2MessagingException extends RuntimeException {

    public WP2MessagingException(String message) {
        super(message);
    }

    public WP2MessagingException(String message, Throwable cause) {
        super(message, cause);
    }
}
