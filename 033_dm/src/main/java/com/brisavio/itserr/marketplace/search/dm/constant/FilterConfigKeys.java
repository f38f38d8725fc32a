/*
 * Defines one string key per content category; the user-profile constant's value is "profile",
 * which differs from its name.
 */
package com.brisavio.itserr.marketplace.search.dm.constant;

public final class FilterConfigKeys {
  public static final String CATALOG = "catalog";
  public static final String USER_PROFILE = "profile";
  public static final String INSTITUTIONAL_PAGE = "institutional_page";
  public static final String EVENT = "event";
  public static final String NEWS = "news";
  public static final String DISCUSSION = "discussion";
}
