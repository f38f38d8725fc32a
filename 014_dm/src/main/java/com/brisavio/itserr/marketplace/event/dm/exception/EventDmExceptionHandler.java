/*
 * Turns a WP2ProgramCapacityExceededException thrown from any controller into an HTTP 409 Conflict
 * response whose body carries the exception's message. The highest precedence makes Spring consult
 * this advice before other advice beans, so this specific mapping wins even if another advice
 * handles a parent type such as WP2BusinessException.
 */
package com.brisavio.itserr.marketplace.event.dm.exception;

import com.brisavio.itserr.marketplace.core.web.exception.ErrorResponseDto;
import com.brisavio.itserr.marketplace.core.web.exception.ExceptionUtils;

import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;
import org.springframework.web.context.request.WebRequest;

/**
 * Maps the event data manager's own exceptions, before the core-web handler.
 */
@RestControllerAdvice
@Order(Ordered.HIGHEST_PRECEDENCE)
public class EventDmExceptionHandler {

    /**
     * Also matches any subclass of this exception type.
     */
    @ExceptionHandler(WP2ProgramCapacityExceededException.class)
    public ResponseEntity<ErrorResponseDto> handleProgramCapacityExceeded(WP2ProgramCapacityExceededException ex, WebRequest request) {
        // Logs the exception with the request through the shared utilities before the response is
        // built.
        ExceptionUtils.logError(ex, request);
        // The body text is the message the exception built from the program id and its max
        // participants.
        return ExceptionUtils.createResponseEntityError(HttpStatus.CONFLICT, ex.getMessage());
    }
}
