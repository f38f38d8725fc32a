/*
 * Turns two metadata exceptions into error responses across the web layer: an existing-metadata
 * conflict becomes HTTP 409 and an unavailable downstream service becomes HTTP 503. Each handler
 * first passes the exception and request to ExceptionUtils.logError, then builds the body with
 * ExceptionUtils.createResponseEntityError.
 */
package com.brisavio.itserr.marketplace.metadata.bs.exception;

import com.brisavio.itserr.marketplace.core.web.exception.ErrorResponseDto;
import com.brisavio.itserr.marketplace.core.web.exception.ExceptionUtils;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestControllerAdvice;
import org.springframework.web.context.request.WebRequest;

@RestControllerAdvice
public class CustomExceptionHandler {
    @ExceptionHandler(MetadataExistsException.class)
    @ResponseBody
    public ResponseEntity<ErrorResponseDto> handleMetadataExistsException(final MetadataExistsException ex, final WebRequest request) {
        ExceptionUtils.logError(ex, request);
        // The exception's own message is sent back to the client as the error text.
        return ExceptionUtils.createResponseEntityError(HttpStatus.CONFLICT, ex.getMessage());
    }

    @ExceptionHandler(WP2ServiceUnavailableException.class)
    public ResponseEntity<ErrorResponseDto> handleWP2ServiceUnavailable(WP2ServiceUnavailableException ex, WebRequest request) {
        ExceptionUtils.logError(ex, request);
        // A fixed text is sent instead of ex.getMessage(), so the wrapped cause's details stay out
        // of the response.
        return ExceptionUtils.createResponseEntityError(HttpStatus.SERVICE_UNAVAILABLE, "Service unavailable");
    }
}
