package com.brisavio.itserr.marketplace.core.web.exception;

import java.util.Set;
import java.util.UUID;

/**
 * The caller lacks every one of the roles that an operation needs: 403.
 */
public class MissingRoleException extends WP2AuthorizationException {

    public MissingRoleException(UUID userId, Set<String> roles) {
        super("User " + userId + " is missing one of the roles " + roles);
    }
}
