/*
 * Groups validation error texts as constants; the private constructor prevents instances, and the
 * length message carries {min} and {max} placeholders.
 */
package com.brisavio.itserr.marketplace.notification.dm.util;

public class Constants {

    public static final String VALIDATION_ERROR_REQUIRED_FIELD = "required field";
    public static final String VALIDATION_ERROR_NON_EMPTY_FIELD = "non empty field";
    public static final String VALIDATION_ERROR_FIELD_LENGTH = "field length must be between {min} and {max}";


    private Constants() {
    }
}
