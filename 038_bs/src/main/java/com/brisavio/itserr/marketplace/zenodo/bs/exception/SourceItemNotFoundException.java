/*
 * Business exception for a source item that cannot be found, with a fixed message; the handler
 * returns 404.
 */
package com.brisavio.itserr.marketplace.zenodo.bs.exception;

import com.brisavio.itserr.marketplace.core.web.exception.WP2BusinessException;

public class SourceItemNotFoundException extends WP2BusinessException {

    public SourceItemNotFoundException() {
        super("Source item not found");
    }

}
