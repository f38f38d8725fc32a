package com.brisavio.itserr.marketplace.institutionalpage.dm.exception;

import com.brisavio.itserr.marketplace.core.web.exception.WP2BusinessException;

import java.util.UUID;

/**
 * Thrown when the update lock of a page is held by another user, or not held by the caller (409).
 */
public class UpdateLockedException extends WP2BusinessException {

    public static final String EXCEPTION_MESSAGE = "InstitutionalPage with id '%s' is locked for update by user '%s'";

    public UpdateLockedException(UUID institutionalPageId, UUID updateLockedBy) {
        super(EXCEPTION_MESSAGE.formatted(institutionalPageId, updateLockedBy));
    }
}
