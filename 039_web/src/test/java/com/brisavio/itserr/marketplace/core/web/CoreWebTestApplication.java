/*
 * Serves CoreWebApplicationTest as a minimal service. Its endpoints read the held token, throw
 * each exception type on demand, validate a JSON body and validate a filter parameter. A local
 * advice answers one service-specific exception.
 */
package com.brisavio.itserr.marketplace.core.web;

import com.brisavio.itserr.marketplace.core.web.exception.ErrorResponseDto;
import com.brisavio.itserr.marketplace.core.web.exception.ExceptionUtils;
import com.brisavio.itserr.marketplace.core.web.exception.WP2AuthenticationException;
import com.brisavio.itserr.marketplace.core.web.exception.WP2AuthorizationException;
import com.brisavio.itserr.marketplace.core.web.exception.WP2BusinessException;
import com.brisavio.itserr.marketplace.core.web.exception.WP2DuplicateResourceException;
import com.brisavio.itserr.marketplace.core.web.exception.WP2ExecutionException;
import com.brisavio.itserr.marketplace.core.web.exception.WP2ResourceNotFoundException;
import com.brisavio.itserr.marketplace.core.web.exception.WP2ValidationException;
import com.brisavio.itserr.marketplace.core.web.security.jwt.JwtTokenHolder;
import com.brisavio.itserr.marketplace.core.web.validation.annotation.ValidQueryFilter;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotBlank;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;

import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.bind.annotation.RestControllerAdvice;

/**
 * A service as the others are built: a controller, its own exception handler, core-web auto-configured.
 */
@SpringBootApplication
public class CoreWebTestApplication {

    public record Body(@NotBlank String name) {
    }

    /** A service's own subclass, which its own handler answers with 409. */
    public static class AlreadyThereException extends WP2ResourceNotFoundException {
        public AlreadyThereException() {
            super("already there");
        }
    }

    @RestController
    @Validated
    public static class TestController {

        @GetMapping("/me")
        public Map<String, String> me() {
            // Both getters throw when no token is held, which the test expects to become 401.
            return Map.of("id", JwtTokenHolder.getUserIdOrThrow().toString(),
                    "username", JwtTokenHolder.getPreferredUsernameOrThrow());
        }

        @GetMapping("/throw/{kind}")
        public void fail(@PathVariable String kind) throws IOException {
            // A switch expression chooses the exception to throw. The default branch covers
            // "business" and any unknown kind.
            throw switch (kind) {
                case "not-found" -> new WP2ResourceNotFoundException(UUID.randomUUID());
                case "duplicate" -> new WP2DuplicateResourceException("duplicate");
                case "validation" -> new WP2ValidationException("invalid");
                case "authentication" -> new WP2AuthenticationException();
                case "authorization" -> new WP2AuthorizationException("forbidden");
                case "execution" -> new WP2ExecutionException(new IOException("disk"));
                // This is a WP2ResourceNotFoundException, but LocalExceptionHandler answers it
                // with 409.
                case "local" -> new AlreadyThereException();
                default -> new WP2BusinessException("business");
            };
        }

        @PostMapping("/bodies")
        public Body create(@Valid @RequestBody Body body) {
            return body;
        }

        @GetMapping("/items")
        public String items(@ValidQueryFilter @RequestParam(required = false) String filters) {
            return "ok";
        }
    }

    /**
     * Handles only AlreadyThereException. The 409 expected by the test shows that it is chosen
     * over the core mapping for not-found exceptions.
     */
    @RestControllerAdvice
    public static class LocalExceptionHandler {
        @ExceptionHandler(AlreadyThereException.class)
        public ResponseEntity<ErrorResponseDto> handle(AlreadyThereException ex) {
            // ExceptionUtils builds the error body with the given status and message.
            return ExceptionUtils.createResponseEntityError(HttpStatus.CONFLICT, ex.getMessage());
        }
    }
}
