package com.brisavio.itserr.marketplace.metadata.bs.exception;

import com.brisavio.itserr.marketplace.core.web.exception.WP2DuplicateResourceException;

/**
 * A metadata with the same name exists already; CustomExceptionHandler answers 409.
 */
public class MetadataExistsException extends WP2DuplicateResourceException {

    public MetadataExistsException(String name) {
        super("A metadata named '%s' exists already".formatted(name));
    }
}
