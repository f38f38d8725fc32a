/*
 * Turns a UserNotificationNotFoundException thrown from any controller into a 404 response whose
 * body carries the exception's message, after logging the error.
 */
package com.brisavio.itserr.marketplace.notification.dm.exception;

import com.brisavio.itserr.marketplace.core.web.exception.ErrorResponseDto;
import com.brisavio.itserr.marketplace.core.web.exception.ExceptionUtils;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;
import org.springframework.web.context.request.WebRequest;

@RestControllerAdvice
public class CustomExceptionHandler {

    @ExceptionHandler(UserNotificationNotFoundException.class)
    public ResponseEntity<ErrorResponseDto> handleNotificationNotFoundException(final UserNotificationNotFoundException ex, final WebRequest request) {
        // Logging comes before the response is built, so the failure is recorded even though the
        // client only sees the message.
        ExceptionUtils.logError(ex, request);
        return ExceptionUtils.createResponseEntityError(HttpStatus.NOT_FOUND, ex.getMessage());
    }
}
