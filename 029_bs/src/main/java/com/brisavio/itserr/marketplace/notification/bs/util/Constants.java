/*
 * Holds shared string constants: two validation error messages, one with {min} and {max}
 * placeholders, and an English language code.
 */
package com.brisavio.itserr.marketplace.notification.bs.util;

public class Constants {

    private Constants() {
    }

    public static final String VALIDATION_ERROR_REQUIRED_FIELD = "required field";
    public static final String VALIDATION_ERROR_FIELD_LENGTH = "field length must be between {min} and {max}";

    public static final String LANGUAGE_CODE_EN = "EN";
}
