/*
 * Holds shared constants for validation messages, file labels, a hidden profile folder and a
 * service filter.
 */
package com.brisavio.itserr.marketplace.userprofile.bs.util;

public class Constants {
    /**
     * Private, so the class serves only as a holder of static values.
     */
    private Constants(){}

    public static final String VALIDATION_ERROR_REQUIRED_FIELD = "required field";
    /**
     * The {min} and {max} placeholders stay literal here, and nothing in this class fills them.
     */
    public static final String VALIDATION_ERROR_FIELD_LENGTH = "field length must be between {min} and {max}";

    public static final String PROFILE_IMAGE = "Profile Image";
    public static final String PERSONAL_CV = "Personal Cv";

    public static final String HIDDEN_FOLDER_NAME = "myProfile";
    public static final String HIDDEN_FOLDER_DESCRIPTION = "Containing info about the current user profile";
    public static final Boolean HIDDEN_FOLDER_HIDDEN_FLAG = true;

    public static final String SERVICE_FILTER_KEY = "service";
    public static final String SERVICE_FILTER_VALUE = "user-profile";
}
