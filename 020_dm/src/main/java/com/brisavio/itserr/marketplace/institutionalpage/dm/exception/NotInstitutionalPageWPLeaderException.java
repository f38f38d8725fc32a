package com.brisavio.itserr.marketplace.institutionalpage.dm.exception;

import com.brisavio.itserr.marketplace.core.web.exception.WP2BusinessException;

import java.util.UUID;

/**
 * Thrown when a user is not WP leader of the page's hierarchy (403).
 */
public class NotInstitutionalPageWPLeaderException extends WP2BusinessException {

    public static final String EXCEPTION_MESSAGE = "User with id '%s' is not WP Leader of institutionalPage having id '%s'";

    public NotInstitutionalPageWPLeaderException(UUID userId, UUID institutionalPageId) {
        super(EXCEPTION_MESSAGE.formatted(userId, institutionalPageId));
    }
}
