/*
 * Builds a business error from a fixed template, naming the page and the moderation status that
 * blocks the operation.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.exception;

import com.brisavio.itserr.marketplace.core.web.exception.WP2BusinessException;
import com.brisavio.itserr.marketplace.institutionalpage.dm.enums.ModerationStatus;

import java.util.UUID;

/**
 * Thrown when the page's moderation status forbids the operation (409).
 */
public class InvalidModerationStatusException extends WP2BusinessException {

    /**
     * Public so callers can match the message. A null argument prints as "null".
     */
    public static final String EXCEPTION_MESSAGE = "InstitutionalPage with id '%s' has moderation status '%s', which does not allow this operation";

    public InvalidModerationStatusException(UUID institutionalPageId, ModerationStatus moderationStatus) {
        // The status prints through its toString, which gives the constant name such as PENDING,
        // not the label Pending.
        super(EXCEPTION_MESSAGE.formatted(institutionalPageId, moderationStatus));
    }
}
