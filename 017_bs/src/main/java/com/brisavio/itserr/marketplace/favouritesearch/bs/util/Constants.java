/*
 * Holds shared validation error messages as string constants, and the private constructor prevents
 * instantiation.
 */
package com.brisavio.itserr.marketplace.favouritesearch.bs.util;

public class Constants {

    private Constants() {}

    public static final String VALIDATION_ERROR_REQUIRED_FIELD = "required field";
    /**
     * {min} and {max} are literal placeholders in this text.
     */
    public static final String VALIDATION_ERROR_FIELD_LENGTH = "field length must be between {min} and {max}";
    public static final String VALIDATION_ERROR_SEARCH_FILTERS = "searchFilters field is not a valid json";

}
