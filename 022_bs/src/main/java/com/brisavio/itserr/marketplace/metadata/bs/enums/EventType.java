/*
 * Lists the event kinds: creation, update, deletion and moderation outcomes.
 */
package com.brisavio.itserr.marketplace.metadata.bs.enums;

public enum EventType {
    CREATED,
    UPDATED,
    DELETED,
    MODERATION_REQUESTED,
    APPROVED,
    REJECTED,
}
