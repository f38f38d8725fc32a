package com.brisavio.itserr.marketplace.metrics.feeder.exception;

import org.springframework.web.bind.annotation.RestControllerAdvice;

/**
 * Global exception handler for the application.
 */
@RestControllerAdvice
public class CustomExceptionHandler {
}
