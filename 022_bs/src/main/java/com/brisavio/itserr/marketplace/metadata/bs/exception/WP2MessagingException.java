/*
 * Wraps a cause as a WP2BusinessException subtype; WP2MessageBuildException extends it.
 */
package com.brisavio.itserr.marketplace.metadata.bs.exception;

import com.brisavio.itserr.marketplace.core.web.exception.WP2BusinessException;

public class WP2MessagingException extends WP2BusinessException {

    public WP2MessagingException(Throwable cause) {
        super(cause);
    }

}
