/*
 * Holds the keyword normalizer name as a single constant.
 */
package com.brisavio.itserr.marketplace.search.dm.constant;

public final class Normalizers {
  public static final String KEYWORD = "normalized_keyword";
}
