package com.brisavio.itserr.marketplace.core.web.enums;

/**
 * How a filter compares a field with its values.
 */
public enum FilterOperator {
    EQ,
    GT,
    GTE,
    LT,
    LTE
}
