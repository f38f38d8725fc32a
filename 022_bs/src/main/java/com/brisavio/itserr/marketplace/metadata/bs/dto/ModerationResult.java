package com.brisavio.itserr.marketplace.metadata.bs.dto;

/**
 * The outcome a moderator gives a metadata.
 */
public enum ModerationResult {
    APPROVED,
    REJECTED
}
