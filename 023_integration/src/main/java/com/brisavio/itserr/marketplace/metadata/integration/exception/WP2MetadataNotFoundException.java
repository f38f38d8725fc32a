/*
 * Business exception reporting that a requested metadata does not exist, keeping the underlying
 * cause.
 */
package com.brisavio.itserr.marketplace.metadata.integration.exception;

import com.brisavio.itserr.marketplace.core.web.exception.WP2BusinessException;

public class WP2MetadataNotFoundException extends WP2BusinessException {

    public WP2MetadataNotFoundException(Throwable cause) {
        super("Metadata not found", cause);
    }

}
