/*
 * Turns two user profile exceptions thrown from REST controllers into error responses. Each
 * handler first logs the exception together with the request through ExceptionUtils, then builds a
 * response with a fixed HTTP status and the exception's own message as the body text.
 */
package com.brisavio.itserr.marketplace.userprofile.dm.exception;

import com.brisavio.itserr.marketplace.core.web.exception.ErrorResponseDto;
import com.brisavio.itserr.marketplace.core.web.exception.ExceptionUtils;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;
import org.springframework.web.context.request.WebRequest;

/**
 * CustomExceptionHandler
 */
@RestControllerAdvice
public class CustomExceptionHandler {

    @ExceptionHandler(value = {UserProfileNotFoundException.class})
    public ResponseEntity<ErrorResponseDto> handleUserProfileNotFoundException(
        final UserProfileNotFoundException ex, final WebRequest request) {
        ExceptionUtils.logError(ex, request);

        // A missing profile is answered with 404 Not Found.
        return ExceptionUtils.createResponseEntityError(HttpStatus.NOT_FOUND, ex.getMessage());
    }

    /**
     * UserProfileAlreadyExistsException also extends the not-found base type, but Spring picks the
     * most specific matching handler, so this one answers it with 409 Conflict.
     */
    @ExceptionHandler(value = {UserProfileAlreadyExistsException.class})
    public ResponseEntity<ErrorResponseDto> handleUserProfileFoundException(
        final UserProfileAlreadyExistsException ex, final WebRequest request) {
        ExceptionUtils.logError(ex, request);

        return ExceptionUtils.createResponseEntityError(HttpStatus.CONFLICT, ex.getMessage());
    }

}
