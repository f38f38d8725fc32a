/*
 * Builds fixed Feign requests and exceptions, plus the project's WP2 exceptions, so tests can
 * simulate failing client calls without a network.
 */
package com.brisavio.itserr.marketplace.core.web.test.util;

import com.brisavio.itserr.marketplace.core.web.exception.ErrorResponseDto;
import com.brisavio.itserr.marketplace.core.web.exception.WP2DuplicateResourceException;
import com.brisavio.itserr.marketplace.core.web.exception.WP2FeignClientException;

import feign.FeignException;
import feign.Request;

import jakarta.annotation.Nonnull;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.springframework.http.HttpStatus;

public final class CoreMockFeignUtils {

    @Nonnull
    public static Request generateFeignGetRequest() {
        // GET to a placeholder URL with no headers, no body and a UTF-8 charset.
        return Request.create(Request.HttpMethod.GET, "http://test.test", Map.of(), null, StandardCharsets.UTF_8, null);
    }

    @Nonnull
    public static Request generateFeignPostRequest() {
        // POST with empty headers and both body and charset null.
        return Request.create(Request.HttpMethod.POST, "http://mock-url", Collections.emptyMap(), null, null, null);
    }

    @Nonnull
    public static FeignException.FeignClientException generateFeignClientBadRequestException() {
        // A 400 exception tied to the POST request, with a null body and no headers.
        return new FeignException.BadRequest("Bad Request", generateFeignPostRequest(), null, Collections.emptyMap());
    }

    @Nonnull
    public static FeignException.FeignClientException generateFeignClientNotFoundException() {
        // A 404 exception tied to the GET request, with a null body and no headers.
        return new FeignException.NotFound("Not Found", generateFeignGetRequest(), null, Collections.emptyMap());
    }

    @Nonnull
    public static WP2FeignClientException generateWP2FeignClientNotFoundException() {
        // Wraps HTTP 404 with an error DTO holding one message, an empty list and the same URL as
        // the POST request.
        return new WP2FeignClientException(
            HttpStatus.NOT_FOUND,
            new ErrorResponseDto(
                List.of("resource not found"),
                List.of(),
                "http://mock-url"
            )
        );
    }

    @Nonnull
    public static WP2DuplicateResourceException generateWP2DuplicateResourceException(final String key) {
        return new WP2DuplicateResourceException(key);
    }

}
