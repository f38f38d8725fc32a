/*
 * Not-found error that lists the page id and the set of user ids whose pending requests were not
 * found.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.exception;

import com.brisavio.itserr.marketplace.core.web.exception.WP2ResourceNotFoundException;

import java.util.Set;
import java.util.UUID;

public class MemberRequestsNotFoundException extends WP2ResourceNotFoundException {

    public static final String EXCEPTION_MESSAGE = "No pending requests found for institutionalPage id '%s' and user ids '%s'";

    public MemberRequestsNotFoundException(UUID institutionalPageId, Set<UUID> memberIds) {
        // The set is printed by its toString(), e.g. "[a, b]", in the set's own iteration order.
        super(MemberRequestsNotFoundException.EXCEPTION_MESSAGE.formatted(institutionalPageId, memberIds));
    }
}
