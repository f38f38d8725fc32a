/*
 * Business exception for user profiles that were not found, which the handler answers with 404.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.exceptions;

import com.brisavio.itserr.marketplace.core.web.exception.WP2BusinessException;

import java.util.List;
import java.util.UUID;

public class WP2UserProfileNotFoundException extends WP2BusinessException {

    /**
     * Appends the list's string form, so ids a and b give "... not found: [a, b]", and a null list
     * gives "... not found: null".
     */
    public WP2UserProfileNotFoundException(List<UUID> profileIdsNotFound) {
        super("The following user profiles were not found: " + profileIdsNotFound);
    }

    public WP2UserProfileNotFoundException(String message) {
        super(message);
    }
}
