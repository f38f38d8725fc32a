/*
 * Turns error responses from Feign clients that use this decoder into exceptions. A 401 becomes an
 * authentication exception and a 404 becomes a resource-not-found exception. Any other status
 * falls through to Feign's standard exception for that status.
 */
package com.brisavio.itserr.marketplace.metadata.bs.client.metadatadm.exception;

import com.brisavio.itserr.marketplace.core.web.exception.WP2AuthenticationException;
import com.brisavio.itserr.marketplace.core.web.exception.WP2ResourceNotFoundException;

import feign.FeignException;
import feign.Response;
import feign.codec.ErrorDecoder;

import org.springframework.stereotype.Component;

@Component("coreErrorDecoder")
public class CoreErrorDecoder implements ErrorDecoder {

    private static final int HTTP_UNAUTHORIZED = 401;
    private static final int HTTP_NOT_FOUND = 404;

    /**
     * Only the status code picks the result; methodKey and the response are passed on only in the
     * default case.
     */
    public Exception decode(final String methodKey, final Response response) {
        return switch (response.status()) {
            case HTTP_UNAUTHORIZED -> new WP2AuthenticationException();
            case HTTP_NOT_FOUND -> new WP2ResourceNotFoundException("Resource not found");
            default -> FeignException.errorStatus(methodKey, response);
        };
    }
}
