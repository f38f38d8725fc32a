/*
 * Business exception reporting that metadata could not be fetched, with a fixed message and the
 * underlying cause.
 */
package com.brisavio.itserr.marketplace.metadata.integration.exception;

import com.brisavio.itserr.marketplace.core.web.exception.WP2BusinessException;

public class WP2MetadataRetrieveException extends WP2BusinessException {

    public WP2MetadataRetrieveException(Throwable cause) {
        super("Could not retrieve metadata", cause);
    }

}
