/*
 * Validation exception the create-export validator throws when the Zenodo part carries no redirect
 * URI, with a fixed message.
 */
package com.brisavio.itserr.marketplace.zenodo.bs.exception;

import com.brisavio.itserr.marketplace.core.web.exception.WP2ValidationException;

public class NoZenodoRedirectUriException extends WP2ValidationException {

    public NoZenodoRedirectUriException() {
        super("No Zenodo redirect URI provided");
    }

}
