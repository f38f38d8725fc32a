/*
 * Replaces the payload of each STOMP error frame this handler builds with a JSON error body. The
 * root cause of the exception picks the status: authentication failures give 401, access-denied
 * and authorization failures give 403, and anything else, including a missing cause, gives 500.
 * The body also echoes the client frame's destination and requestMessageId header. It carries the
 * stack trace only when debug logging is on.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm.config;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.brisavio.itserr.marketplace.core.web.exception.WP2AuthenticationException;
import com.brisavio.itserr.marketplace.core.web.exception.WP2AuthorizationException;
import com.brisavio.itserr.marketplace.usercommunication.dm.exception.MessagingErrorResponseDto;

import java.nio.charset.StandardCharsets;
import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.springframework.http.HttpStatus;
import org.springframework.lang.NonNull;
import org.springframework.messaging.Message;
import org.springframework.messaging.simp.stomp.StompHeaderAccessor;
import org.springframework.messaging.support.MessageBuilder;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.web.socket.messaging.StompSubProtocolErrorHandler;

@Slf4j
public class WebSocketStompErrorHandler extends StompSubProtocolErrorHandler {
  private final ObjectMapper objectMapper;

  /**
   * Package-private constructor: WebSocketConfig creates the instance with the application's
   * ObjectMapper.
   */
  WebSocketStompErrorHandler(ObjectMapper objectMapper) {
    this.objectMapper = objectMapper;
  }

  @NonNull
  @Override
  protected Message<byte[]> handleInternal(@NonNull StompHeaderAccessor errorHeaderAccessor,
                                           @NonNull byte[] errorPayload,
                                           Throwable cause,
                                           StompHeaderAccessor clientHeaderAccessor) {
    byte[] payload;

    if (cause != null) {
      // Classification looks at the innermost cause, so an exception wrapping an
      // AccessDeniedException still yields 403.
      Throwable rootCause = ExceptionUtils.getRootCause(cause);

      if (rootCause instanceof WP2AuthenticationException) {
        payload = mapToErrorResponse(HttpStatus.UNAUTHORIZED.value(), "ERR_AUTH_401 - Not authenticated", cause, clientHeaderAccessor);
      } else if (rootCause instanceof AccessDeniedException || rootCause instanceof WP2AuthorizationException) {
        payload = mapToErrorResponse(HttpStatus.FORBIDDEN.value(), "ERR_AUTH_403 - Not authorized", cause, clientHeaderAccessor);
      } else {
        payload = mapToErrorResponse(HttpStatus.INTERNAL_SERVER_ERROR.value(), "ERR_500 - Internal Server Error", cause, clientHeaderAccessor);
      }
    } else {
      payload = mapToErrorResponse(HttpStatus.INTERNAL_SERVER_ERROR.value(), "ERR_500 - Internal Server Error", null, clientHeaderAccessor);
    }

    // Any payload Spring had already prepared is logged here and then discarded.
    if (errorPayload.length > 0) {
      log.error("Override error payload {} with {}", errorPayload, payload);
    }

    // Keeps the error frame headers Spring built and swaps only the body.
    return MessageBuilder.createMessage(payload, errorHeaderAccessor.getMessageHeaders());
  }

  private byte[] mapToErrorResponse(int code,
                                    String message,
                                    Throwable cause,
                                    StompHeaderAccessor clientHeaderAccessor) {
    try {
      // The client accessor may be null, and destination and requestMessageId are then null in the
      // body.
      String destination = clientHeaderAccessor != null ? clientHeaderAccessor.getDestination() : null;
      String requestMessageId = clientHeaderAccessor != null ? clientHeaderAccessor.getFirstNativeHeader("requestMessageId") : null;

      // Trace lines start from the root cause. With debug off the field is null, so no trace
      // reaches the client.
      List<String> stackTrace = log.isDebugEnabled() ? ExceptionUtils.getRootCauseStackTraceList(cause) : null;

      MessagingErrorResponseDto errorDto = new MessagingErrorResponseDto(
          code, List.of(message), destination, requestMessageId, stackTrace);

      return objectMapper.writeValueAsBytes(errorDto);
    } catch (Exception e) {
      log.error("Error converting message to error response", e);
      // Fallback for when JSON serialization throws: a hand-built body with only code, messages
      // and destination, without requestMessageId or stack trace.
      return ("{\"code\": " + code + ", " +
          "\"messages\": [\"" + message + "\"], " +
          "\"destination\": \"" + (clientHeaderAccessor != null ? clientHeaderAccessor.getDestination() : null) + "\"}").getBytes(StandardCharsets.UTF_8);
    }
  }
}
