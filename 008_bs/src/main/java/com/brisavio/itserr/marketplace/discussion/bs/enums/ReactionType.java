package com.brisavio.itserr.marketplace.discussion.bs.enums;

/**
 * The reactions a user can leave on a discussion or a thread; the same constants as discussion-dm's.
 */
public enum ReactionType {
    LIKE,
    LOVE,
    CELEBRATE,
    INSIGHTFUL,
    CURIOUS
}
