/*
 * Maps six of this service's exceptions to HTTP error responses for every REST controller. Each
 * handler logs the exception together with the request through ExceptionUtils.logError. It then
 * builds the body from ex.getMessage(), so the fixed texts in the exception constructors are what
 * clients see. Only the status differs: a missing source item id or auth code gets 400, an unknown
 * item 404, a failed item fetch 500, a refused item 403 and a failed Zenodo token exchange 422.
 */
package com.brisavio.itserr.marketplace.zenodo.bs.exception;

import com.brisavio.itserr.marketplace.core.web.exception.ErrorResponseDto;
import com.brisavio.itserr.marketplace.core.web.exception.ExceptionUtils;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;
import org.springframework.web.context.request.WebRequest;

@RestControllerAdvice
public class CustomExceptionHandler {

    @ExceptionHandler(NoSourceItemIdException.class)
    private ResponseEntity<ErrorResponseDto> handleNoSourceItemIdException(
        final NoSourceItemIdException ex,
        final WebRequest request
    ) {
        ExceptionUtils.logError(ex, request);
        return ExceptionUtils.createResponseEntityError(HttpStatus.BAD_REQUEST, ex.getMessage());
    }

    @ExceptionHandler(NoZenodoAuthCodeException.class)
    private ResponseEntity<ErrorResponseDto> handleNoZenodoAuthCodeException(
        final NoZenodoAuthCodeException ex,
        final WebRequest request
    ) {
        ExceptionUtils.logError(ex, request);
        return ExceptionUtils.createResponseEntityError(HttpStatus.BAD_REQUEST, ex.getMessage());
    }

    @ExceptionHandler(SourceItemNotFoundException.class)
    private ResponseEntity<ErrorResponseDto> handleSourceItemNotFoundException(
        final SourceItemNotFoundException ex,
        final WebRequest request
    ) {
        ExceptionUtils.logError(ex, request);
        return ExceptionUtils.createResponseEntityError(HttpStatus.NOT_FOUND, ex.getMessage());
    }

    /**
     * Answered with 500. The wrapped cause reaches only the log call; the response carries just
     * ex.getMessage().
     */
    @ExceptionHandler(SourceItemRetrieveException.class)
    private ResponseEntity<ErrorResponseDto> handleSourceItemRetrieveException(
        final SourceItemRetrieveException ex,
        final WebRequest request
    ) {
        ExceptionUtils.logError(ex, request);
        return ExceptionUtils.createResponseEntityError(HttpStatus.INTERNAL_SERVER_ERROR, ex.getMessage());
    }

    /**
     * This exception extends the validation base type, yet it is answered with 403 rather than the
     * 400 used for missing input.
     */
    @ExceptionHandler(UnallowedSourceItemException.class)
    private ResponseEntity<ErrorResponseDto> handleUnallowedSourceItemException(
        final UnallowedSourceItemException ex,
        final WebRequest request
    ) {
        ExceptionUtils.logError(ex, request);
        return ExceptionUtils.createResponseEntityError(HttpStatus.FORBIDDEN, ex.getMessage());
    }

    /**
     * A failed token exchange is reported as 422, which keeps it apart from the 400 sent when no
     * auth code was given at all.
     */
    @ExceptionHandler(ZenodoAuthFailureException.class)
    private ResponseEntity<ErrorResponseDto> handleZenodoAuthFailureException(
        final ZenodoAuthFailureException ex,
        final WebRequest request
    ) {
        ExceptionUtils.logError(ex, request);
        return ExceptionUtils.createResponseEntityError(HttpStatus.UNPROCESSABLE_ENTITY, ex.getMessage());
    }

}
