package com.brisavio.itserr.marketplace.core.web.exception;

import lombok.Getter;

import org.springframework.http.HttpStatus;

/**
 * A downstream service answered with an error; its status and body are relayed.
 */
@Getter
public class WP2FeignClientException extends WP2BusinessException {

    private final HttpStatus httpStatus;
    private final ErrorResponseDto errorResponse;

    public WP2FeignClientException(HttpStatus httpStatus, ErrorResponseDto errorResponse) {
        super(httpStatus + (errorResponse != null ? " " + errorResponse.messages() : ""));
        this.httpStatus = httpStatus;
        this.errorResponse = errorResponse;
    }
}
