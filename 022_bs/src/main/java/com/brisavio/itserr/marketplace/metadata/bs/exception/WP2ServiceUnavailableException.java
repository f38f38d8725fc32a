/*
 * Wraps a cause; CustomExceptionHandler answers it with HTTP 503 and a fixed message.
 */
package com.brisavio.itserr.marketplace.metadata.bs.exception;

import com.brisavio.itserr.marketplace.core.web.exception.WP2BusinessException;

public class WP2ServiceUnavailableException extends WP2BusinessException {
    public WP2ServiceUnavailableException(Throwable cause) {
        super(cause);
    }
}
