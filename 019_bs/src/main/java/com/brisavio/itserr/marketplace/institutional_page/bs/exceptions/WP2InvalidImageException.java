/*
 * Unchecked exception for a rejected image, answered with 400 by the handler.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.exceptions;

public class WP2InvalidImageException extends RuntimeException {

    public WP2InvalidImageException(String message) {
        super(message);
    }

}
