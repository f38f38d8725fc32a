package com.brisavio.itserr.marketplace.institutionalpage.dm.exception;

import com.brisavio.itserr.marketplace.core.web.exception.WP2BusinessException;

import java.util.Set;
import java.util.UUID;

/**
 * Thrown when a WP leader to remove still maintains pages of the hierarchy (409).
 */
public class CannotRemoveMaintainerException extends WP2BusinessException {

    public static final String EXCEPTION_MESSAGE = "User with id '%s' cannot be removed, being maintainer of institutional pages: '%s'";

    public CannotRemoveMaintainerException(UUID userId, Set<UUID> institutionalPageIds) {
        super(EXCEPTION_MESSAGE.formatted(userId, institutionalPageIds));
    }
}
