package com.brisavio.itserr.marketplace.institutional_page.bs.config;

import com.brisavio.itserr.marketplace.core.web.exception.ErrorResponseDto;
import com.brisavio.itserr.marketplace.core.web.exception.WP2FeignClientException;

import com.fasterxml.jackson.databind.ObjectMapper;

import feign.Response;
import feign.codec.ErrorDecoder;

import java.io.IOException;
import java.io.InputStream;

import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;

/**
 * Errors of the Feign clients. The lookup of a page's approved version
 * (InstitutionalPageDmClient.findInstitutionalPageById with view APPROVED), whose callers tell "no
 * approved version" from other failures by the status, gets a WP2FeignClientException with the
 * data manager's status and error body; every other call keeps Feign's own exception, whose
 * subclasses (NotFound, Unauthorized, ...) the services catch.
 */
@Component
public class DmErrorDecoder implements ErrorDecoder {

    private static final String APPROVED_VIEW_LOOKUP = "InstitutionalPageDmClient#findInstitutionalPageById(";

    private final ErrorDecoder defaultDecoder = new ErrorDecoder.Default();
    private final ObjectMapper objectMapper;

    public DmErrorDecoder(ObjectMapper objectMapper) {
        this.objectMapper = objectMapper;
    }

    @Override
    public Exception decode(String methodKey, Response response) {
        if (!methodKey.startsWith(APPROVED_VIEW_LOOKUP) || !response.request().url().contains("view=APPROVED")) {
            return defaultDecoder.decode(methodKey, response);
        }
        return new WP2FeignClientException(HttpStatus.valueOf(response.status()), readErrorResponse(response));
    }

    private ErrorResponseDto readErrorResponse(Response response) {
        if (response.body() == null) {
            return null;
        }
        try (InputStream body = response.body().asInputStream()) {
            return objectMapper.readValue(body, ErrorResponseDto.class);
        } catch (IOException notAnErrorBody) {
            return null;
        }
    }
}
