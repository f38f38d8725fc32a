/*
 * Builds a business error naming the page and the users who are already its members.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.exception;

import com.brisavio.itserr.marketplace.core.web.exception.WP2BusinessException;

import java.util.List;
import java.util.UUID;

/**
 * Thrown when users to invite or to add are already members (409).
 */
public class UsersAlreadyMemberException extends WP2BusinessException {

    public static final String EXCEPTION_MESSAGE = "Users already member of institutionalPage having id '%s': '%s'";

    public UsersAlreadyMemberException(UUID institutionalPageId, List<UUID> userIds) {
        // The ids print in List.toString form, such as [a, b]; an empty list gives [].
        super(EXCEPTION_MESSAGE.formatted(institutionalPageId, userIds));
    }
}
