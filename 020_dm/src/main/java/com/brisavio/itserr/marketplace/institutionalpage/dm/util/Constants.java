/*
 * Shared validation message texts and maximum field lengths for the data model, read statically;
 * the private constructor keeps the class from being instantiated.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.util;

public class Constants {
    public static final String VALIDATION_ERROR_REQUIRED_FIELD = "Required field";
    /**
     * The {min} and {max} placeholders are literal text here and stand for the length limits, to
     * be filled in by whatever formats the message.
     */
    public static final String VALIDATION_ERROR_FIELD_LENGTH = "Field length must be between {min} and {max}";
    public static final String VALIDATION_ERROR_FIELD_IP_COPYRIGHT_YEAR_PATTERN = "Year must be a 4-digit number between {min} and {max}";
    public static final String VALIDATION_ERROR_FIELD_IP_CATEGORY_ALLOWED_VALUES = "Allowed values: 'tool', 'project'";
    public static final String VALIDATION_ERROR_FIELD_IP_PENDING_MODERATION_STATUS_ALLOWED_VALUES = "Allowed values: 'Pending', 'Rejected'";
    public static final String VALIDATION_ERROR_FIELD_IP_ASSOCIATIONS_ALLOWED_VALUES = "Allowed values: 'all', 'none', 'parentInstitutionalPage', 'wpLeads', 'members', 'childInstitutionalPages', 'paragraphs'";

    /**
     * Limits are counts of characters, with one tier for medium text, long text, supported-OS
     * lists and URLs.
     */
    public static final int MAX_MEDIUM_TEXT_LENGTH = 255;
    public static final int MAX_SUPPORTED_OS_LENGTH = 800;
    public static final int MAX_LONG_TEXT_LENGTH = 8000;
    public static final int MAX_URL_LENGTH = 2048;

    private Constants() {
        // Private constructor to prevent instantiation
    }
}
