/*
 * Static-only holder for one string key and its value; the private constructor blocks
 * instantiation.
 */
package com.brisavio.itserr.marketplace.event.bs.util;

public class Constants {
    private Constants() {}

    public static final String SERVICE_FILTER_KEY = "service";

    public static final String SERVICE_FILTER_VALUE = "event";
}
