/*
 * Shared validation messages, maximum text lengths for metadata and metadata fields, and the
 * key/value pair that tags metadata requests with a service filter.
 */
package com.brisavio.itserr.marketplace.metadata.bs.constants;

public class Constants {

    public static final String VALIDATION_ERROR_REQUIRED_FIELD = "This field is required";
    public static final String VALIDATION_ERROR_FIELD_LENGTH = "Field length exceeds maximum allowed";

    public static final int METADATA_NAME_LENGTH = 50;
    public static final int METADATA_DESCRIPTION_LENGTH = 2000;
    public static final int METADATA_FIELD_NAME_LENGTH = 50;
    public static final int METADATA_FIELD_DESCRIPTION_LENGTH = 255;

    /**
     * Service filter key for metadata-related requests.
     */
    public static final String SERVICE_FILTER_KEY = "service";
    /**
     * Value paired with SERVICE_FILTER_KEY, giving the filter service=metadata.
     */
    public static final String SERVICE_FILTER_VALUE = "metadata";

}
