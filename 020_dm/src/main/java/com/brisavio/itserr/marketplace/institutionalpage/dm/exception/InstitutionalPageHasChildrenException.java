package com.brisavio.itserr.marketplace.institutionalpage.dm.exception;

import com.brisavio.itserr.marketplace.core.web.exception.WP2BusinessException;

import java.util.Set;
import java.util.UUID;

/**
 * Thrown when a page that still has child pages is to be deleted (409).
 */
public class InstitutionalPageHasChildrenException extends WP2BusinessException {

    public static final String EXCEPTION_MESSAGE = "InstitutionalPage with id '%s' cannot be deleted, it has child institutional pages: '%s'";

    public InstitutionalPageHasChildrenException(UUID institutionalPageId, Set<UUID> childInstitutionalPageIds) {
        super(EXCEPTION_MESSAGE.formatted(institutionalPageId, childInstitutionalPageIds));
    }
}
