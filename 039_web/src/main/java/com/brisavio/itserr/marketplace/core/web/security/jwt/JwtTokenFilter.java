/*
 * Reads a Bearer token from each request's Authorization header, has JwtTokenHolder verify and
 * hold it, then lets the request through. A refused token ends the request with a 401 and a JSON
 * ErrorResponseDto, and the chain is not called. The holder is cleared after the chain returns, so
 * a reused thread does not keep one caller's token for the next request.
 */
package com.brisavio.itserr.marketplace.core.web.security.jwt;

import com.brisavio.itserr.marketplace.core.web.exception.ErrorResponseDto;
import com.brisavio.itserr.marketplace.core.web.exception.WP2AuthenticationException;

import com.fasterxml.jackson.databind.ObjectMapper;

import jakarta.servlet.FilterChain;
import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.util.List;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * Holds the request's bearer token in {@link JwtTokenHolder} for the request's time; a refused token is
 * answered with 401.
 */
public class JwtTokenFilter extends OncePerRequestFilter {

    private static final String BEARER = "Bearer ";

    private final JwtTokenVerifier verifier;
    private final ObjectMapper objectMapper = new ObjectMapper();

    public JwtTokenFilter(JwtTokenVerifier verifier) {
        this.verifier = verifier;
    }

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
            throws ServletException, IOException {
        String authorization = request.getHeader(HttpHeaders.AUTHORIZATION);
        try {
            // The scheme is matched without regard to case, so "bearer x" is accepted as well. A
            // request without such a header passes on with no token held.
            if (authorization != null && authorization.regionMatches(true, 0, BEARER, 0, BEARER.length())) {
                JwtTokenHolder.setToken(authorization.substring(BEARER.length()).trim(), verifier);
            }
        } catch (WP2AuthenticationException e) {
            // Leaves the thread holding no token before the 401 body is written and the filter
            // returns.
            JwtTokenHolder.clear();
            response.setStatus(HttpStatus.UNAUTHORIZED.value());
            response.setContentType(MediaType.APPLICATION_JSON_VALUE);
            objectMapper.writeValue(response.getOutputStream(), new ErrorResponseDto(
                    List.of("Invalid bearer token"), List.of(), request.getRequestURL().toString()));
            return;
        }
        try {
            chain.doFilter(request, response);
        } finally {
            // Runs in finally so that the clear happens even when the chain throws.
            JwtTokenHolder.clear();
        }
    }
}
