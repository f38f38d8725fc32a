/*
 * Holds shared string constants: two validation error messages, one containing {min} and {max}
 * tokens, and the name of the metrics message source bean.
 */
package com.brisavio.itserr.marketplace.metrics.bs.util;

public class Constants {

	private Constants() {
	}
	
	public static final String VALIDATION_ERROR_REQUIRED_FIELD = "required field";
	public static final String VALIDATION_ERROR_FIELD_LENGTH = "field length must be between {min} and {max}";
	
	public static final String MESSAGE_SOURCE_BEAN_NAME = "metricsMessageSource";
}
