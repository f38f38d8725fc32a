package com.brisavio.itserr.marketplace.discussion.bs.enums;

/**
 * Kinds of messaging event; THREAD_CREATED is kept separate from CREATED.
 */
public enum MessagingEventType {
    CREATED,
    UPDATED,
    DELETED,
    THREAD_CREATED
}
