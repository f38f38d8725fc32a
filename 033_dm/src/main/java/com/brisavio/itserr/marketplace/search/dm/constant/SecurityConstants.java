/*
 * Holds the string constant "all" for all users; the private constructor throws if invoked.
 */
package com.brisavio.itserr.marketplace.search.dm.constant;

public final class SecurityConstants {
  public static final String ALL_USERS = "all";

  private SecurityConstants() {
    throw new IllegalStateException("Utility class");
  }
}
