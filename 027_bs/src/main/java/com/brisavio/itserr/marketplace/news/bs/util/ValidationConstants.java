package com.brisavio.itserr.marketplace.news.bs.util;

/**
 * The Class ValidationConstants.
 */
public class ValidationConstants {

	/**
	 * Instantiates a new validation constants.
	 */
	private ValidationConstants() {

	}

	/** The Constant VALIDATION_ERROR_REQUIRED_FIELD. */
	public static final String VALIDATION_ERROR_REQUIRED_FIELD = "required field";

	/** The Constant VALIDATION_ERROR_FIELD_LENGTH. */
	public static final String VALIDATION_ERROR_FIELD_LENGTH = "field length must be between {min} and {max}";

	/** The Constant VALIDATION_TITLE_LENGTH. */
	public static final int VALIDATION_TITLE_LENGTH = 255;

	/** The Constant VALIDATION_TYPE_LENGTH. */
	public static final int VALIDATION_TYPE_LENGTH = 50;

	/** The Constant VALIDATION_CONTENT_LENGTH. */
	public static final int VALIDATION_CONTENT_LENGTH = 8000;

	/** The Constant VALIDATION_URL_LENGTH. */
	public static final int VALIDATION_URL_LENGTH = 255;

	/** The Constant VALIDATION_LOCATION_LENGTH. */
	public static final int VALIDATION_LOCATION_LENGTH = 100;

	/** The Constant VALIDATION_NAME_LENGTH. */
	public static final int VALIDATION_NAME_LENGTH = 100;

	/** The Constant VALIDATION_ORCID_LENGTH. */
	public static final int VALIDATION_ORCID_LENGTH = 255;

	/** The Constant MEDIUM_TEXT_LENGTH. */
	public static final int MEDIUM_TEXT_LENGTH = 255;

}
