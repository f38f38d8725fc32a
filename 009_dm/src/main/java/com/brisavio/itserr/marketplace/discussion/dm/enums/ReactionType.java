package com.brisavio.itserr.marketplace.discussion.dm.enums;

/**
 * The reactions a user can leave on a discussion or a thread.
 */
public enum ReactionType {
    LIKE,
    LOVE,
    CELEBRATE,
    INSIGHTFUL,
    CURIOUS
}
