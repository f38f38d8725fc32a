/*
 * Validation exception for a refused source item, with a fixed message and no cause; the handler
 * returns 403.
 */
package com.brisavio.itserr.marketplace.zenodo.bs.exception;

import com.brisavio.itserr.marketplace.core.web.exception.WP2ValidationException;

public class UnallowedSourceItemException extends WP2ValidationException {

    public UnallowedSourceItemException() {
        super("Unallowed source item");
    }

}
