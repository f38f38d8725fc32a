/*
 * Logs failed requests and builds error answers. Each body holds the messages, the details and the
 * URL of the request being served, which is read from Spring's request context.
 */
package com.brisavio.itserr.marketplace.core.web.exception;

import java.util.List;

import lombok.AccessLevel;
import lombok.NoArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.context.request.WebRequest;

/**
 * Helpers of the exception handlers.
 */
@Slf4j
@NoArgsConstructor(access = AccessLevel.PRIVATE)
public final class ExceptionUtils {

    public static void logError(Exception exception, WebRequest request) {
        // The exception goes last, after the values for the placeholders, so SLF4J logs its stack
        // trace as well; false keeps client details out of the description.
        log.error("Request {} failed: {}", request.getDescription(false), exception.getMessage(), exception);
    }

    public static ResponseEntity<ErrorResponseDto> createResponseEntityError(HttpStatus status, String message) {
        // A null message gives an empty messages list, because List.of rejects null elements.
        return createResponseEntityError(status, message == null ? List.of() : List.of(message), List.of());
    }

    static ResponseEntity<ErrorResponseDto> createResponseEntityError(HttpStatus status, List<String> messages,
                                                                      List<String> details) {
        return ResponseEntity.status(status).body(new ErrorResponseDto(messages, details, currentUrl()));
    }

    private static String currentUrl() {
        // Outside a servlet request, for example on a thread that has no request attributes, the
        // URL is null.
        return RequestContextHolder.getRequestAttributes() instanceof ServletRequestAttributes attributes
                ? attributes.getRequest().getRequestURL().toString()
                : null;
    }
}
