/*
 * Error for a target user who is outside the page's membership; the handler answers 409, even
 * though the base class is the not-found type.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.exception;

import com.brisavio.itserr.marketplace.core.web.exception.WP2ResourceNotFoundException;

import java.util.UUID;

public class TargetUserNotMemberException extends WP2ResourceNotFoundException {

    public static final String EXCEPTION_MESSAGE = "Target User with id '%s' is not a member of institutionalPage having id '%s'";

    public TargetUserNotMemberException(UUID userId, UUID institutionalPageId) {
        // The user id comes first and the page id second, matching the order in the message.
        super(EXCEPTION_MESSAGE.formatted(userId, institutionalPageId));
    }

}
