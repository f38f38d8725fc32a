/*
 * Wraps whatever the Zenodo token exchange threw under one fixed message; ZenodoAuthenticator
 * raises it and the handler answers 422.
 */
package com.brisavio.itserr.marketplace.zenodo.bs.exception;

import com.brisavio.itserr.marketplace.core.web.exception.WP2BusinessException;

public class ZenodoAuthFailureException extends WP2BusinessException {

    public ZenodoAuthFailureException(final Exception cause) {
        super("Authentication with Zenodo service failed", cause);
    }

}
