package com.brisavio.itserr.marketplace.usercommunication.dm.exception;

import com.brisavio.itserr.marketplace.usercommunication.dm.constant.MessageHeaders;

import java.util.LinkedList;
import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.springframework.http.HttpStatus;
import org.springframework.messaging.MessagingException;
import org.springframework.messaging.handler.annotation.MessageExceptionHandler;
import org.springframework.messaging.handler.annotation.support.MethodArgumentNotValidException;
import org.springframework.messaging.simp.SimpMessageHeaderAccessor;
import org.springframework.messaging.simp.annotation.SendToUser;
import org.springframework.web.bind.annotation.ControllerAdvice;

/**
 * A global exception handler for STOMP messaging in the application. This class handles exceptions
 * that occur during messaging operations and returns appropriate error responses to users.
 */
@Slf4j
@ControllerAdvice
public class MessagingExceptionHandler {

  private static final String VALIDATION_ERROR_ARGUMENT_SEPARATOR = ": ";
  private static final String LOG_ERROR_MESSAGE = "Error occurred for request: %s";

  /**
   * Handles {@link MethodArgumentNotValidException} exceptions that arise during message reception
   * from clients. Extracts field errors and object errors for detailed error reporting.
   *
   * @param ex             the exception instance
   * @param headerAccessor client request headers for context
   * @return an error response containing validation error details
   */
  @SendToUser(value = "/queue/errors")
  @MessageExceptionHandler(MethodArgumentNotValidException.class)
  public MessagingErrorResponseDto handleMethodArgumentNotValidException(
      final MethodArgumentNotValidException ex, final SimpMessageHeaderAccessor headerAccessor) {
    // Logging happens before the response is built, so the failure is recorded even if building
    // the error payload throws.
    logError(ex, headerAccessor);

    // Field errors are added first and global errors after, so per-field problems are listed ahead
    // of object-level ones.
    List<String> errors = new LinkedList<>();

    if (ex.getBindingResult() != null) {
      ex.getBindingResult().getFieldErrors().stream()
          .map(fieldError -> {
            String fieldName = fieldError.getField();
            String errorMessage = fieldError.getDefaultMessage();
            // Each entry reads "field: message", for example "content: must not be blank".
            return fieldName + VALIDATION_ERROR_ARGUMENT_SEPARATOR + errorMessage;
          })
          .forEach(errors::add);

      ex.getBindingResult().getGlobalErrors().stream()
          .map(globalError -> {
            // Global errors have no field, so the object name takes its place in the "name:
            // message" entry.
            String fieldName = globalError.getObjectName();
            String errorMessage = globalError.getDefaultMessage();
            return fieldName + VALIDATION_ERROR_ARGUMENT_SEPARATOR + errorMessage;
          })
          .forEach(errors::add);
    } else {
      // Without a binding result, a single entry is reported, made of the parameter name and the
      // exception text.
      errors.add(ex.getMethodParameter().getParameterName() + VALIDATION_ERROR_ARGUMENT_SEPARATOR + ex.getMessage());
    }

    return createError(HttpStatus.BAD_REQUEST, errors, ex, headerAccessor);
  }

  /**
   * Handles {@link MessagingException} exceptions that arise during message reception from
   * clients.
   *
   * @param ex             the exception instance
   * @param headerAccessor client request headers for context
   * @return an error response containing error details
   */
  @SendToUser(value = "/queue/errors")
  @MessageExceptionHandler(MessagingException.class)
  public MessagingErrorResponseDto handleMessagingException(
      final MessagingException ex, final SimpMessageHeaderAccessor headerAccessor) {
    logError(ex, headerAccessor);

    return createError(HttpStatus.INTERNAL_SERVER_ERROR, "", ex, headerAccessor);
  }

  /**
   * Logs the details of an error that occurred during message reception.
   *
   * @param ex             the exception instance
   * @param headerAccessor client request headers for context
   */
  public void logError(Exception ex, SimpMessageHeaderAccessor headerAccessor) {
    // The header accessor is formatted through its string form, so the request headers appear in
    // the log line.
    String errorMessage = LOG_ERROR_MESSAGE.formatted(headerAccessor);
    log.error(errorMessage, ex);
  }

  /**
   * Creates an error response from the provided HTTP status, error message, exception, and headers.
   *
   * @param httpStatus     the HTTP status code to include in the error response
   * @param message        the error message to include in the error response
   * @param ex             the exception instance
   * @param headerAccessor client request headers for context
   * @return an error response containing error details
   */
  public MessagingErrorResponseDto createError(HttpStatus httpStatus, String message,
                                               Exception ex, SimpMessageHeaderAccessor headerAccessor) {
    // List.of rejects null, so message must not be null here.
    return createError(httpStatus, List.of(message), ex, headerAccessor);
  }

  /**
   * Creates an error response from the provided HTTP status, error messages, exception, and
   * headers.
   *
   * @param httpStatus     the HTTP status code to include in the error response
   * @param messages       the error messages to include in the error response
   * @param ex             the exception instance
   * @param headerAccessor client request headers for context
   * @return an error response containing error details
   */
  public MessagingErrorResponseDto createError(HttpStatus httpStatus, List<String> messages,
                                               Exception ex, SimpMessageHeaderAccessor headerAccessor) {

    String destination = headerAccessor.getDestination();
    // Echoed back so the error can be matched to the request it belongs to. It is null when the
    // client did not send this native header.
    String requestMessageId = headerAccessor.getFirstNativeHeader("requestMessageId");
    // The stack trace is only sent when debug logging is on; otherwise the field is null.
    List<String> stackTrace = log.isDebugEnabled() ? ExceptionUtils.getRootCauseStackTraceList(ex) : null;

    // The defaults are written onto the accessor as native headers, with values converted to
    // strings. Destination and request id are read before this, so they reflect the incoming
    // message.
    MessageHeaders.USER_DESTINATION_DEFAULTS.forEach((k, v) -> headerAccessor.setNativeHeader(k, v.toString()));
    return new MessagingErrorResponseDto(
        httpStatus.value(),
        messages,
        destination,
        requestMessageId,
        stackTrace
    );
  }

}
