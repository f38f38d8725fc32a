package com.brisavio.itserr.marketplace.notificationfeeder.bs.exception;

/**
 * A field could not be read from an event.
 */
public class FieldExtractionException extends RuntimeException {

    public FieldExtractionException(String field, Object source, Exception cause) {
        super("Error extracting field '%s' from %s".formatted(field, source), cause);
    }
}
