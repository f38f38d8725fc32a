/*
 * Business error for a paragraph position outside a [low,high] range; the handler answers 400.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.exception;

import com.brisavio.itserr.marketplace.core.web.exception.WP2BusinessException;

public class InvalidParagraphPositionException extends WP2BusinessException {

    public static final String EXCEPTION_MESSAGE = "Paragraph position: '%d', out of bounds: '[%d,%d]'";

    public InvalidParagraphPositionException(int position, int low, int high) {
        // Example: position 5 with bounds 0 and 3 gives "Paragraph position: '5', out of bounds:
        // '[0,3]'".
        super(InvalidParagraphPositionException.EXCEPTION_MESSAGE.formatted(position, low, high));
    }
}
