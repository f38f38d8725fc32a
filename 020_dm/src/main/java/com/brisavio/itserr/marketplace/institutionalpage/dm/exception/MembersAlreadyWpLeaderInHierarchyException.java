/*
 * Business error that names a parent page and the member ids already holding the WP Leader role in
 * its hierarchy; the handler answers 409.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.exception;

import com.brisavio.itserr.marketplace.core.web.exception.WP2BusinessException;

import java.util.Set;
import java.util.UUID;

public class MembersAlreadyWpLeaderInHierarchyException extends WP2BusinessException {

    public static final String EXCEPTION_MESSAGE = "One or more members are already WP Leader in the parent hierarchy of institutional page: '%s', members: '%s'";

    public MembersAlreadyWpLeaderInHierarchyException(UUID parentInstitutionalPageId, Set<UUID> memberIds) {
        // The id in the message is the parent page id, as passed in; the member set prints through
        // its toString().
        super(EXCEPTION_MESSAGE.formatted(parentInstitutionalPageId, memberIds));
    }
}
