/*
 * Holds shared string constants: validation error messages, business error messages about profile
 * states, and the separator used when joining or splitting string lists.
 */
package com.brisavio.itserr.marketplace.userprofile.dm.util;

public class Constants {

	/**
	 * The private constructor keeps this constant holder from being instantiated.
	 */
	private Constants() {
	}

	/* Validation Error Codes */

	public static final String VALIDATION_ERROR_REQUIRED_FIELD = "required field";
	/**
	 * The {min} and {max} placeholders stay literal here and are meant to be filled with the
	 * allowed bounds.
	 */
	public static final String VALIDATION_ERROR_FIELD_LENGTH = "field length must be between {min} and {max}";

	/* Business Error Codes */
	public static final String PROFILE_IS_DELETED = "profile is deleted";
	public static final String PROFILE_IS_ALREADY_ACTIVE = "profile is already active";
	public static final String PROFILE_IS_ALREADY_DISABLED = "profile is already disabled";
	public static final String PROFILE_IS_ALREADY_DELETED = "profile is already deleted";
	public static final String PROFILE_IS_NOT_DELETED = "profile is not deleted";

	/**
	 * A newline separates list items, so an item containing a newline would split into two.
	 */
	public static final String STRING_LIST_SEPARATOR = "\n";

}
