/*
 * Fixed set of two association categories; the constants carry no extra data.
 */
package com.brisavio.itserr.marketplace.search.dm.enums;

public enum AssociationCategory {
    PEOPLE,
    INSTITUTIONAL_PAGE
}
