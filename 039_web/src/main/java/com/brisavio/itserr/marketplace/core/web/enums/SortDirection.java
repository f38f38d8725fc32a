package com.brisavio.itserr.marketplace.core.web.enums;

/**
 * Sort order, named as Spring Data's Sort.Direction.
 */
public enum SortDirection {
    ASC,
    DESC
}
