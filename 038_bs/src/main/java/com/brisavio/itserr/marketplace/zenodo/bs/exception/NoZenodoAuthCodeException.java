/*
 * Validation exception raised when the request, its Zenodo part or a non-blank auth code is
 * missing.
 */
package com.brisavio.itserr.marketplace.zenodo.bs.exception;

import com.brisavio.itserr.marketplace.core.web.exception.WP2ValidationException;

public class NoZenodoAuthCodeException extends WP2ValidationException {

    public NoZenodoAuthCodeException() {
        super("No Zenodo auth code provided");
    }

}
