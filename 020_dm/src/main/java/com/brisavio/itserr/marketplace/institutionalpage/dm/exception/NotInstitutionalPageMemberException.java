/*
 * Error for a user who is not a member of the given page; the handler maps it to 403, despite its
 * not-found base class.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.exception;

import com.brisavio.itserr.marketplace.core.web.exception.WP2ResourceNotFoundException;

import java.util.UUID;

public class NotInstitutionalPageMemberException extends WP2ResourceNotFoundException {

    public static final String EXCEPTION_MESSAGE = "User with id '%s' is not a member of any institutionalPage having id '%s'";

    public NotInstitutionalPageMemberException(UUID userId, UUID institutionalPageId) {
        // The arguments fill the message in order: the user id first, then the page id.
        super(EXCEPTION_MESSAGE.formatted(userId, institutionalPageId));
    }
}
