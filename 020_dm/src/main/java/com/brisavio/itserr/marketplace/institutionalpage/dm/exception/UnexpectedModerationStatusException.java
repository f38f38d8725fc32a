/*
 * Business error for a page whose moderation status is not the one an operation expects; the
 * handler answers 409.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.exception;

import com.brisavio.itserr.marketplace.core.web.exception.WP2BusinessException;
import com.brisavio.itserr.marketplace.institutionalpage.dm.enums.ModerationStatus;

import java.util.UUID;

public class UnexpectedModerationStatusException extends WP2BusinessException {

    public static final String EXCEPTION_MESSAGE = "Institutional page with id '%s' has unexpected moderation status: '%s'";

    public UnexpectedModerationStatusException(UUID institutionalPageId, ModerationStatus moderationStatus) {
        // The status is printed through its toString(), and a null status shows as "null".
        super(EXCEPTION_MESSAGE.formatted(institutionalPageId, moderationStatus));
    }
}
