/*
 * Validation exception for an operation that a user profile cannot perform; it names the profile
 * id and a reason given by the caller.
 */
package com.brisavio.itserr.marketplace.userprofile.dm.exception;

import com.brisavio.itserr.marketplace.core.web.exception.WP2ValidationException;

import java.util.UUID;

/**
 * UserProfileIllegalStateException
 */
public class UserProfileIllegalStateException extends WP2ValidationException {
	
    public UserProfileIllegalStateException(UUID id, String reason) {
        // The placeholders are filled in order, the id first and then the reason, and a null id
        // throws NullPointerException.
        super(("User profile with id: '%s' cannot perform this operation: %s").formatted(
                id.toString(), reason
        ));
    }

}
