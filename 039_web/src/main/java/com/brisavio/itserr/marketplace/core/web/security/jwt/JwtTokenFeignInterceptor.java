package com.brisavio.itserr.marketplace.core.web.security.jwt;

import feign.RequestInterceptor;
import feign.RequestTemplate;

import org.springframework.http.HttpHeaders;

/**
 * Sends the held bearer token on every Feign call; a call with no token held goes without one.
 */
public class JwtTokenFeignInterceptor implements RequestInterceptor {

    @Override
    public void apply(RequestTemplate template) {
        String token = JwtTokenHolder.getToken();
        if (token != null && !template.headers().containsKey(HttpHeaders.AUTHORIZATION)) {
            template.header(HttpHeaders.AUTHORIZATION, "Bearer " + token);
        }
    }
}
