/*
 * Maps two institutional page exceptions to HTTP error responses for every controller. Each
 * handler passes the exception and the request to ExceptionUtils.logError, then returns an
 * ErrorResponseDto built by ExceptionUtils with a fixed status and the exception message.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.exceptions;

import com.brisavio.itserr.marketplace.core.web.exception.ErrorResponseDto;
import com.brisavio.itserr.marketplace.core.web.exception.ExceptionUtils;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestControllerAdvice;
import org.springframework.web.context.request.WebRequest;

@RestControllerAdvice
public class WP2InstitutionalPageBsExceptionHandler {

    /**
     * A missing user profile becomes a 404; when the list constructor was used, the message
     * already names the missing ids.
     */
    @ExceptionHandler(WP2UserProfileNotFoundException.class)
    @ResponseBody
    public ResponseEntity<ErrorResponseDto> handleUserProfileNotFoundException(
            final WP2UserProfileNotFoundException ex, final WebRequest request) {
        ExceptionUtils.logError(ex, request);
        return ExceptionUtils.createResponseEntityError(HttpStatus.NOT_FOUND, ex.getMessage());
    }

    /**
     * An invalid image becomes a 400 carrying the exception's own message.
     */
    @ExceptionHandler(WP2InvalidImageException.class)
    @ResponseBody
    public ResponseEntity<ErrorResponseDto> handleInvalidImageException(final WP2InvalidImageException ex,
            final WebRequest request) {
        ExceptionUtils.logError(ex, request);
        return ExceptionUtils.createResponseEntityError(HttpStatus.BAD_REQUEST, ex.getMessage());
    }

}
