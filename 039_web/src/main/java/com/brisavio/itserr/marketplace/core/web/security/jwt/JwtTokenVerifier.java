package com.brisavio.itserr.marketplace.core.web.security.jwt;

import com.brisavio.itserr.marketplace.core.web.exception.WP2AuthenticationException;

import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.jwk.source.JWKSourceBuilder;
import com.nimbusds.jose.proc.JWSVerificationKeySelector;
import com.nimbusds.jose.proc.SecurityContext;
import com.nimbusds.jwt.JWTClaimsSet;
import com.nimbusds.jwt.SignedJWT;
import com.nimbusds.jwt.proc.DefaultJWTProcessor;

import java.net.MalformedURLException;
import java.net.URI;
import java.text.ParseException;

/**
 * Checks bearer tokens: their RS256 signature against the sign-in service's JWKS and their expiry, when
 * {@code core.web.security.jwt.jwks-uri} names it; without it, tokens are only read.
 */
public class JwtTokenVerifier {

    private final DefaultJWTProcessor<SecurityContext> processor;

    public JwtTokenVerifier(String jwksUri) {
        if (jwksUri == null || jwksUri.isBlank()) {
            processor = null;
            return;
        }
        try {
            processor = new DefaultJWTProcessor<>();
            processor.setJWSKeySelector(new JWSVerificationKeySelector<>(JWSAlgorithm.RS256,
                    JWKSourceBuilder.create(URI.create(jwksUri).toURL()).build()));
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("Invalid JWKS URI: " + jwksUri, e);
        }
    }

    /**
     * @return the token's claims
     * @throws WP2AuthenticationException when the token is malformed, badly signed or expired
     */
    public JWTClaimsSet verify(String token) {
        if (processor == null) {
            return parse(token);
        }
        try {
            return processor.process(token, null);
        } catch (Exception e) {
            throw new WP2AuthenticationException(e);
        }
    }

    static JWTClaimsSet parse(String token) {
        try {
            return SignedJWT.parse(token).getJWTClaimsSet();
        } catch (ParseException e) {
            throw new WP2AuthenticationException(e);
        }
    }
}
