/*
 * Validation exception raised when a create-export request has no source part or a blank source
 * item id.
 */
package com.brisavio.itserr.marketplace.zenodo.bs.exception;

import com.brisavio.itserr.marketplace.core.web.exception.WP2ValidationException;

public class NoSourceItemIdException extends WP2ValidationException {

    public NoSourceItemIdException() {
        super("No source item id provided");
    }

}
