/*
 * Maps the shared WP2 exceptions, Feign failures and Spring or Bean Validation errors to HTTP
 * statuses, and each handler logs the failure and answers with an ErrorResponseDto through
 * ExceptionUtils. The WP2 subclasses get 404, 409, 400, 401 and 403. WP2BusinessException itself
 * gets 500, and so does any subclass without a handler of its own, such as WP2ExecutionException,
 * because Spring picks the closest matching exception type. Downstream errors keep the downstream
 * status and, when its body can be read, the downstream messages.
 */
package com.brisavio.itserr.marketplace.core.web.exception;

import static com.brisavio.itserr.marketplace.core.web.exception.ExceptionUtils.createResponseEntityError;
import static com.brisavio.itserr.marketplace.core.web.exception.ExceptionUtils.logError;

import com.fasterxml.jackson.databind.ObjectMapper;

import feign.FeignException;

import jakarta.validation.ConstraintViolation;
import jakarta.validation.ConstraintViolationException;

import java.util.List;

import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.validation.BindException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;
import org.springframework.web.context.request.WebRequest;
import org.springframework.web.method.annotation.HandlerMethodValidationException;

/**
 * Turns the shared exceptions into error answers. It runs after the services' own handlers, so
 * that a service's mapping of a subclass wins.
 */
@RestControllerAdvice
@Order(Ordered.LOWEST_PRECEDENCE)
public class GlobalExceptionHandler {

    /**
     * A plain mapper with default settings, used only to read downstream error bodies in
     * handleFeign.
     */
    private final ObjectMapper objectMapper = new ObjectMapper();

    @ExceptionHandler(WP2ResourceNotFoundException.class)
    public ResponseEntity<ErrorResponseDto> handleNotFound(WP2ResourceNotFoundException ex, WebRequest request) {
        return error(HttpStatus.NOT_FOUND, ex, request);
    }

    @ExceptionHandler(WP2DuplicateResourceException.class)
    public ResponseEntity<ErrorResponseDto> handleDuplicate(WP2DuplicateResourceException ex, WebRequest request) {
        return error(HttpStatus.CONFLICT, ex, request);
    }

    @ExceptionHandler(WP2ValidationException.class)
    public ResponseEntity<ErrorResponseDto> handleValidation(WP2ValidationException ex, WebRequest request) {
        return error(HttpStatus.BAD_REQUEST, ex, request);
    }

    @ExceptionHandler(WP2AuthenticationException.class)
    public ResponseEntity<ErrorResponseDto> handleAuthentication(WP2AuthenticationException ex, WebRequest request) {
        return error(HttpStatus.UNAUTHORIZED, ex, request);
    }

    @ExceptionHandler(WP2AuthorizationException.class)
    public ResponseEntity<ErrorResponseDto> handleAuthorization(WP2AuthorizationException ex, WebRequest request) {
        return error(HttpStatus.FORBIDDEN, ex, request);
    }

    @ExceptionHandler(WP2FeignClientException.class)
    public ResponseEntity<ErrorResponseDto> handleFeignClient(WP2FeignClientException ex, WebRequest request) {
        logError(ex, request);
        // The relayed body may be absent or may carry no messages; then the exception's own
        // message is sent, which is the status followed by any messages. The details are always
        // empty.
        ErrorResponseDto downstream = ex.getErrorResponse();
        return createResponseEntityError(ex.getHttpStatus(),
                downstream != null && downstream.messages() != null ? downstream.messages() : List.of(ex.getMessage()),
                List.of());
    }

    @ExceptionHandler(FeignException.class)
    public ResponseEntity<ErrorResponseDto> handleFeign(FeignException ex, WebRequest request) {
        logError(ex, request);
        // For a code that HttpStatus has no constant for, such as a negative one, resolve gives
        // null, and the answer falls back to 500.
        HttpStatus status = HttpStatus.resolve(ex.status());
        List<String> messages = List.of(ex.getMessage());
        try {
            // If the body parses and has messages, they replace the Feign message. Any failure to
            // read keeps the Feign message, including an empty body or, under the mapper's default
            // settings, an unknown property.
            ErrorResponseDto downstream = objectMapper.readValue(ex.contentUTF8(), ErrorResponseDto.class);
            if (downstream.messages() != null) {
                messages = downstream.messages();
            }
        } catch (Exception notAnErrorBody) {
            // the downstream body is not an ErrorResponseDto: the Feign message stays
        }
        return createResponseEntityError(status != null ? status : HttpStatus.INTERNAL_SERVER_ERROR, messages,
                List.of());
    }

    @ExceptionHandler(BindException.class)
    public ResponseEntity<ErrorResponseDto> handleBind(BindException ex, WebRequest request) {
        logError(ex, request);
        // Each error becomes "objectName: message". For a field error this is the bound object's
        // name, not the field's, e.g. "userDto: must not be blank".
        return createResponseEntityError(HttpStatus.BAD_REQUEST, ex.getAllErrors().stream()
                .map(error -> error.getObjectName() + ": " + error.getDefaultMessage())
                .toList(), List.of());
    }

    @ExceptionHandler(ConstraintViolationException.class)
    public ResponseEntity<ErrorResponseDto> handleConstraintViolation(ConstraintViolationException ex,
                                                                      WebRequest request) {
        logError(ex, request);
        // Only the constraint messages are kept, without the property path, so two parameters that
        // break rules with the same message show as two equal lines.
        return createResponseEntityError(HttpStatus.BAD_REQUEST, ex.getConstraintViolations().stream()
                .map(ConstraintViolation::getMessage)
                .toList(), List.of());
    }

    @ExceptionHandler(HandlerMethodValidationException.class)
    public ResponseEntity<ErrorResponseDto> handleMethodValidation(HandlerMethodValidationException ex,
                                                                   WebRequest request) {
        logError(ex, request);
        // String.valueOf turns a missing default message into the text "null" instead of failing.
        return createResponseEntityError(HttpStatus.BAD_REQUEST, ex.getAllErrors().stream()
                .map(error -> String.valueOf(error.getDefaultMessage()))
                .toList(), List.of());
    }

    @ExceptionHandler(WP2BusinessException.class)
    public ResponseEntity<ErrorResponseDto> handleBusiness(WP2BusinessException ex, WebRequest request) {
        // Reached for WP2BusinessException and for its subclasses without a closer handler, e.g.
        // WP2ExecutionException, and all of these answer 500.
        return error(HttpStatus.INTERNAL_SERVER_ERROR, ex, request);
    }

    private ResponseEntity<ErrorResponseDto> error(HttpStatus status, Exception ex, WebRequest request) {
        // Shared by the handlers whose answer is just the exception's message; a null message
        // gives an empty messages list.
        logError(ex, request);
        return createResponseEntityError(status, ex.getMessage());
    }
}
