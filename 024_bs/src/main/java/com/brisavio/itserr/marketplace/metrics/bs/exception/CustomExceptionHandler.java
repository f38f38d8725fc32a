/*
 * Turns a MetricEventValidationException thrown by any controller into an HTTP 422 response. The
 * error is first logged with its request context, then the shared core utility builds the error
 * body from the status and the exception message.
 */
package com.brisavio.itserr.marketplace.metrics.bs.exception;

import com.brisavio.itserr.marketplace.core.web.exception.ErrorResponseDto;
import com.brisavio.itserr.marketplace.core.web.exception.ExceptionUtils;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;
import org.springframework.web.context.request.WebRequest;

@RestControllerAdvice
public class CustomExceptionHandler {

    @ExceptionHandler(MetricEventValidationException.class)
    public ResponseEntity<ErrorResponseDto> handleMetricEventValidationException(final MetricEventValidationException ex, final WebRequest request) {
        ExceptionUtils.logError(ex, request);
        return ExceptionUtils.createResponseEntityError(HttpStatus.UNPROCESSABLE_ENTITY, ex.getMessage());
    }

}
