/*
 * Exception that reports a profile id that could not be found, with its message built from a fixed
 * format template.
 */
package com.brisavio.itserr.marketplace.userprofile.dm.exception;

import com.brisavio.itserr.marketplace.core.web.exception.WP2ResourceNotFoundException;

import java.util.UUID;

/**
 * UserProfileNotFoundException
 */
public class UserProfileNotFoundException extends WP2ResourceNotFoundException {
	
    public static final String USER_PROFILE_NOT_FOUND_EXCEPTION_MESSAGE = 
            "userprofile with id: '%s' not found";

    public UserProfileNotFoundException(UUID id) {
        // The single %s in the template takes the id's string form, and a null id throws
        // NullPointerException here before the exception is created.
        super(USER_PROFILE_NOT_FOUND_EXCEPTION_MESSAGE.formatted(id.toString()));
    }

}
