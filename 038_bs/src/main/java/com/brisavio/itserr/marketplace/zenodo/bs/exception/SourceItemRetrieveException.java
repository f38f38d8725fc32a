/*
 * Wraps the exception behind a failed source item retrieval under one fixed message; the handler
 * answers with 500.
 */
package com.brisavio.itserr.marketplace.zenodo.bs.exception;

import com.brisavio.itserr.marketplace.core.web.exception.WP2BusinessException;

public class SourceItemRetrieveException extends WP2BusinessException {

    public SourceItemRetrieveException(final Exception cause) {
        super("Error retrieving source item", cause);
    }

}
