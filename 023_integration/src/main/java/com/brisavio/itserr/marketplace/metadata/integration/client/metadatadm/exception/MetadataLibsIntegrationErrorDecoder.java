/*
 * Turns error responses from the metadata client into exceptions: 401 becomes an authentication
 * exception, 404 a not-found exception, and any other status the standard Feign exception built
 * from the response.
 */
package com.brisavio.itserr.marketplace.metadata.integration.client.metadatadm.exception;

import com.brisavio.itserr.marketplace.core.web.exception.WP2AuthenticationException;
import com.brisavio.itserr.marketplace.core.web.exception.WP2ResourceNotFoundException;

import feign.FeignException;
import feign.Response;
import feign.codec.ErrorDecoder;

import org.springframework.stereotype.Component;

@Component("metadataLibsIntegrationErrorDecoder")
public class MetadataLibsIntegrationErrorDecoder implements ErrorDecoder {

    private static final int HTTP_UNAUTHORIZED = 401;
    private static final int HTTP_NOT_FOUND = 404;

    @Override
    public Exception decode(String methodKey, Response response) {
        return switch (response.status()) {
            case HTTP_UNAUTHORIZED -> new WP2AuthenticationException();
            case HTTP_NOT_FOUND -> new WP2ResourceNotFoundException("Resource not found");
            // Other codes, for example 500, get Feign's status-specific exception carrying the
            // method key and response details.
            default -> FeignException.errorStatus(methodKey, response);
        };
    }

}
