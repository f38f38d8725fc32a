package com.brisavio.itserr.marketplace.event.dm.util;

/**
 * Defines a list of constants used for domain field sizes.
 */
public final class DomainConstants {

    /**
     * Domain Constants Size of long text.
     */
    public static final int LONG_TEXT_LENGTH = 8000;

    /**
     * Domain Constants Size of medium text.
     */
    public static final int MEDIUM_TEXT_LENGTH = 255;

    /**
     * Domain Constants Size of short text.
     */
    public static final int SHORT_TEXT_LENGTH = 100;
    /**
     * Size of link fields.
     */
    public static final int LINK_TEXT_LENGTH = 500;

    /**
     * Size of enum fields.
     */
    public static final int ENUM_FIELD_LENGTH = 50;

    /**
     * Private constructor to prevent instantiation.
     */
    private DomainConstants() {
        // Throwing also blocks instantiation through reflection with setAccessible and from inside
        // this class, which the private modifier alone does not prevent.
        throw new UnsupportedOperationException("Utility Class");
    }

}
