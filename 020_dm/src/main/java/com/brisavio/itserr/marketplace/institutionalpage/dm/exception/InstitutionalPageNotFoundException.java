/*
 * Not-found error for an institutional page, with the page's id in the message.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.exception;

import com.brisavio.itserr.marketplace.core.web.exception.WP2ResourceNotFoundException;

import java.util.UUID;

public class InstitutionalPageNotFoundException extends WP2ResourceNotFoundException {

    public static final String EXCEPTION_MESSAGE = "InstitutionalPage with id: '%s' not found";

    public InstitutionalPageNotFoundException(UUID id) {
        // Unlike the other constructors, this one calls toString() itself, so a null id throws
        // NullPointerException.
        super(InstitutionalPageNotFoundException.EXCEPTION_MESSAGE.formatted(id.toString()));
    }
}
