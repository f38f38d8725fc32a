/*
 * Not-found error for member ids missing from a page; the handler answers 404.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.exception;

import com.brisavio.itserr.marketplace.core.web.exception.WP2ResourceNotFoundException;

import java.util.Set;
import java.util.UUID;

public class MembersNotFoundException extends WP2ResourceNotFoundException {

    public static final String EXCEPTION_MESSAGE = "No members found for institutionalPage id '%s' and member ids '%s'";

    public MembersNotFoundException(UUID institutionalPageId, Set<UUID> memberIds) {
        // formatted prints a null page id or a null set as "null" instead of throwing.
        super(EXCEPTION_MESSAGE.formatted(institutionalPageId, memberIds));
    }
}
