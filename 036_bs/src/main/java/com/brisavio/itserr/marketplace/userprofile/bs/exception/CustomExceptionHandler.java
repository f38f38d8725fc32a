package com.brisavio.itserr.marketplace.userprofile.bs.exception;

import com.brisavio.itserr.marketplace.core.web.exception.ErrorResponseDto;
import com.brisavio.itserr.marketplace.core.web.exception.ExceptionUtils;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;
import org.springframework.web.context.request.WebRequest;

/**
 *
 * Global Exception Handler for handling Custom exceptions
 *
 */
@RestControllerAdvice
public class CustomExceptionHandler {

  /**
   * Handle exceptions represented by UserProfileNotFoundException and return a ResponseEntity
   * containing an ErrorResponseDto. This enables custom exception handling for specific exception thrown
   * when the UserProfile not found
   *
   * @param ex      The exception to be handled.
   * @param request The web request associated with the exception.
   * @return A ResponseEntity containing an ErrorResponseDto with an HTTP status code representing the
   * resource not found and a error message
   */
  @ExceptionHandler(UserProfileNotFoundException.class)
  public ResponseEntity<ErrorResponseDto> handleUserProfileNotFoundException(
      final UserProfileNotFoundException ex, final WebRequest request) {
    // The error is logged before the response is built, so every 404 leaves a trace with its
    // request.
    ExceptionUtils.logError(ex, request);
    // The exception message carries the profile id, so the id is what the client sees in the error
    // text.
    return ExceptionUtils.createResponseEntityError(HttpStatus.NOT_FOUND, ex.getMessage());
  }

  /**
   * Handle exceptions represented by UserProfileAlreadyExistsException and return a ResponseEntity
   * containing an ErrorResponseDto. This enables custom exception handling for specific exception thrown
   * when the UserProfile already exists
   *
   * @param ex      The exception to be handled.
   * @param request The web request associated with the exception.
   * @return A ResponseEntity containing an ErrorResponseDto with an HTTP status code representing the
   * resource already exists and a error message
   */
  @ExceptionHandler(UserProfileAlreadyExistsException.class)
  public ResponseEntity<ErrorResponseDto> handleUserProfileFoundException(
      final UserProfileAlreadyExistsException ex, final WebRequest request) {
    // Spring picks the handler whose declared type is closest to the thrown exception, so this one
    // answers every UserProfileAlreadyExistsException.
    ExceptionUtils.logError(ex, request);
    // Status 409 CONFLICT, for example when a profile with the same id is created twice.
    return ExceptionUtils.createResponseEntityError(HttpStatus.CONFLICT, ex.getMessage());
  }
}
