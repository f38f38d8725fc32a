/*
 * Turns the two metric event exceptions into HTTP error responses built by the shared
 * ExceptionUtils helper. A missing event becomes 404 carrying the exception's own message, and a
 * duplicate becomes 409.
 */
package com.brisavio.itserr.marketplace.metrics.dm.exception;

import com.brisavio.itserr.marketplace.core.web.exception.ErrorResponseDto;
import com.brisavio.itserr.marketplace.core.web.exception.ExceptionUtils;

import lombok.extern.slf4j.Slf4j;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;
import org.springframework.web.context.request.WebRequest;

@RestControllerAdvice
@Slf4j
public class CustomExceptionHandler {

	@ExceptionHandler({MetricEventNotFoundException.class})
	public ResponseEntity<ErrorResponseDto> handleMetricEventNotFoundException(MetricEventNotFoundException ex, WebRequest request) {
		ExceptionUtils.logError(ex, request);

		return ExceptionUtils.createResponseEntityError(HttpStatus.NOT_FOUND, ex.getMessage());
	}

	@ExceptionHandler(MetricEventConflictException.class)
	public ResponseEntity<ErrorResponseDto> handleMetricEventConflictException(MetricEventConflictException ex) {
		// Conflicts are logged only at debug, with the stack trace at trace. The response carries
		// a fixed text rather than the exception message.
		log.debug("Metric event refused because of conflict");
		log.trace("Exception stacktrace: ", ex);

		return ExceptionUtils.createResponseEntityError(HttpStatus.CONFLICT, "Another metric event with the same resource and author already exists");
	}

}
