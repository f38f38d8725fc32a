package com.brisavio.itserr.marketplace.news.bs.enums;

/**
 * The enum Event type.
 */
public enum EventType {
    /**
     * Declaration order fixes each constant's ordinal() value.
     */
    CREATED,
    UPDATED,
    DELETED
}
