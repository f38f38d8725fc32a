package com.brisavio.itserr.marketplace.core.web.bean;

/**
 * The separators of a filter string such as {@code key1=v1,v2&key2=v3}: between filters, between key and
 * values, between values. A null one takes the default shown.
 */
public record FilterProperties(String separator, String keyValueSeparator, String valueSeparator) {
}
