/*
 * Not-found error for a paragraph that carries both the paragraph id and the page it was looked up
 * in; the handler answers 404.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.exception;

import com.brisavio.itserr.marketplace.core.web.exception.WP2ResourceNotFoundException;

import java.util.UUID;

public class ParagraphNotFoundException extends WP2ResourceNotFoundException {

    public static final String EXCEPTION_MESSAGE = "Paragraph with id: '%s' not found, for InstitutionalPage with id: '%s'";

    public ParagraphNotFoundException(UUID id, UUID pageId) {
        super(ParagraphNotFoundException.EXCEPTION_MESSAGE.formatted(id, pageId));
    }
}
