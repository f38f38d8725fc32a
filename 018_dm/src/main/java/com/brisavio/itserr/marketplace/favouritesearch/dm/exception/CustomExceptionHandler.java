/*
 * Turns a FavouriteSearchNotFoundException thrown from any controller into a 404 response whose
 * body carries the exception message. The body is built by the shared ExceptionUtils helpers.
 */
package com.brisavio.itserr.marketplace.favouritesearch.dm.exception;

import com.brisavio.itserr.marketplace.core.web.exception.ErrorResponseDto;
import com.brisavio.itserr.marketplace.core.web.exception.ExceptionUtils;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;
import org.springframework.web.context.request.WebRequest;

@RestControllerAdvice
public class CustomExceptionHandler {
  @ExceptionHandler(FavouriteSearchNotFoundException.class)
  public ResponseEntity<ErrorResponseDto> handleFavouriteSearchNotFoundException(
      final FavouriteSearchNotFoundException ex, final WebRequest request) {
    // The error is logged before the response is built, so each not-found case is recorded even
    // though the client only sees the 404 body.
    ExceptionUtils.logError(ex, request);
    return ExceptionUtils.createResponseEntityError(HttpStatus.NOT_FOUND, ex.getMessage());
  }
}
