/*
 * Shared validation messages, field length limits, a service filter key and value, association
 * names and an approved moderation status for institutional pages, all held as static constants in
 * a class that cannot be instantiated.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.util;

public class Constants {

    public static final String VALIDATION_ERROR_REQUIRED_FIELD = "Required field";
    /**
     * The {min} and {max} placeholders are not filled here and stay in the text as written.
     */
    public static final String VALIDATION_ERROR_FIELD_LENGTH = "Field length must be between {min} and {max}";
    public static final String VALIDATION_ERROR_FIELD_IP_COPYRIGHT_YEAR_PATTERN = "Year must be a 4-digit number between {min} and {max}";
    public static final String VALIDATION_ERROR_FIELD_IP_CATEGORY_ALLOWED_VALUES = "Allowed values: 'tool', 'project'";
    public static final String VALIDATION_ERROR_FIELD_IP_PENDING_MODERATION_STATUS_ALLOWED_VALUES = "Allowed values: 'Pending', 'Rejected'";
    /**
     * The strings 'all', 'none' and 'paragraphs' also appear in the ASSOCIATION_TO_LOAD constants
     * below, so changing one side alone makes them disagree.
     */
    public static final String VALIDATION_ERROR_FIELD_IP_ASSOCIATIONS_ALLOWED_VALUES = "Allowed values: 'all', 'none', " +
            "'parentInstitutionalPage', 'wpLeads', 'members', 'childInstitutionalPages', 'paragraphs'";

    public static final int MAX_MEDIUM_TEXT_LENGTH = 255;
    public static final int MAX_SUPPORTED_OS_LENGTH = 800;
    public static final int MAX_LONG_TEXT_LENGTH = 8000;
    public static final int MAX_URL_LENGTH = 2048;

    public static final String SERVICE_FILTER_KEY = "service";
    public static final String SERVICE_FILTER_VALUE = "institutional-page";

    public static final String ASSOCIATION_TO_LOAD_ALL = "all";
    public static final String ASSOCIATION_TO_LOAD_NONE = "none";
    public static final String ASSOCIATION_TO_LOAD_PARAGRAPHS = "paragraphs";
    /**
     * "Approved" is not among the values listed in the pending moderation message above, which
     * names only 'Pending' and 'Rejected'.
     */
    public static final String MODERATION_STATUS_APPROVED = "Approved";

    /**
     * The private constructor blocks instances, so the class is used only through its static
     * members.
     */
    private Constants() {}
}
