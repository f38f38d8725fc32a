/*
 * Holds the date and timestamp pattern strings; the constructor throws if invoked.
 */
package com.brisavio.itserr.marketplace.search.dm.constant;

public final class DateTimeFormats {
  private DateTimeFormats() {
    throw new UnsupportedOperationException("Cannot be instantiated");
  }

  public static final String ISO_DATE = "yyyy-MM-dd";
  /**
   * Square brackets make the six-digit fraction optional, so timestamps with or without it match.
   */
  public static final String INSTANT_OPEN_SEARCH = "yyyy-MM-dd'T'HH:mm:ss[.SSSSSS]'Z'";
}
