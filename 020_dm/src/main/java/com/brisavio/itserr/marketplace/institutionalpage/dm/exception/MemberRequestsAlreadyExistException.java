package com.brisavio.itserr.marketplace.institutionalpage.dm.exception;

import com.brisavio.itserr.marketplace.core.web.exception.WP2BusinessException;

import java.util.List;
import java.util.UUID;

/**
 * Thrown when an invitation or join request for the same page and user is already open (409).
 */
public class MemberRequestsAlreadyExistException extends WP2BusinessException {

    public static final String EXCEPTION_MESSAGE = "Pending requests already exist for institutionalPage id '%s' and user ids '%s'";

    public MemberRequestsAlreadyExistException(UUID institutionalPageId, List<UUID> userIds) {
        super(EXCEPTION_MESSAGE.formatted(institutionalPageId, userIds));
    }
}
