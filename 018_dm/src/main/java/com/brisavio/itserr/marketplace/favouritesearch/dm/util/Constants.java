/*
 * Shared validation message texts; {min} and {max} are placeholders filled from the constraint's
 * own bounds, and the private constructor blocks instances.
 */
package com.brisavio.itserr.marketplace.favouritesearch.dm.util;

public class Constants {
    public static final String VALIDATION_ERROR_REQUIRED_FIELD = "required field";
    public static final String VALIDATION_ERROR_FIELD_LENGTH = "field length must be between {min} and {max}";
    public static final String VALIDATION_ERROR_SEARCH_FILTERS = "searchFilters field is not a valid json";


    private Constants() { }
}
