/*
 * Shared maximum length of 100 for context, sub-context and item id values.
 */
package com.brisavio.itserr.marketplace.favourite.user.dm.util;

public class DomainConstants {
    public static final int CONTEXT_LENGTH = 100;
    public static final int SUB_CONTEXT_LENGTH = 100;
    public static final int ITEM_ID_LENGTH = 100;
}
