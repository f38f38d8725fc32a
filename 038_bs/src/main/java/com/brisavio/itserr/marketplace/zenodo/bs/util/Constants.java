/*
 * Shared string constants for validation error messages and for a service filter key and value, in
 * a class that cannot be instantiated.
 */
package com.brisavio.itserr.marketplace.zenodo.bs.util;

public class Constants {
    public static final String VALIDATION_ERROR_REQUIRED_FIELD = "required field";

    public static final String VALIDATION_ERROR_FIELD_LENGTH = "field length must be between {min} and {max}";

    public static final String SERVICE_FILTER_KEY = "service";

    public static final String SERVICE_FILTER_VALUE = "zenodo";

    private Constants() {
    }
}
