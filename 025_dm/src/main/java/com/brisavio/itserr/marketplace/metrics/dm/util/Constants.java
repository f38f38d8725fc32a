/*
 * Shared text for validation error messages, including a length message with {min} and {max}
 * placeholders.
 */
package com.brisavio.itserr.marketplace.metrics.dm.util;

public class Constants {

    public static final String VALIDATION_ERROR_REQUIRED_FIELD = "required field";

    public static final String VALIDATION_ERROR_FIELD_LENGTH = "field length must be between {min} and {max}";

    private Constants() {
    }

}
