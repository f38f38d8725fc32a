/*
 * A WP2MessagingException subtype; handlers catching the parent catch this too.
 */
package com.brisavio.itserr.marketplace.metadata.bs.exception;

public class WP2MessageBuildException extends WP2MessagingException {

    public WP2MessageBuildException(Throwable cause) {
        super(cause);
    }

}
