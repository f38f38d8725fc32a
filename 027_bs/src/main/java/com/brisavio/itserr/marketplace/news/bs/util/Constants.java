package com.brisavio.itserr.marketplace.news.bs.util;

/**
 * The Class Constants.
 */
public class Constants {

	/**
	 * Instantiates a new constants.
	 */
	private Constants() {

	}

	/** The Constant IMAGE_FOLDER_DESCRIPTION. */
	public static final String IMAGE_FOLDER_DESCRIPTION = "Containing info about the news and events created by the current user";

	/** The Constant HIDDEN_FOLDER_FLAG. */
	public static final Boolean HIDDEN_FOLDER_FLAG = true;

	/** The Constant SERVICE_FILTER_KEY. */
	public static final String SERVICE_FILTER_KEY = "service";

	/** The Constant SERVICE_FILTER_VALUE. */
	public static final String SERVICE_FILTER_VALUE = "news";

}
