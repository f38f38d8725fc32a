/*
 * Builds RS256-signed JWTs with one RSA key pair generated per JVM. The claims are the user id as
 * subject, preferred_username, a fixed name, an email derived from the username, resource_access
 * roles per audience, and an expiry one minute ahead. KEY is public so that a verifier test can
 * publish its public half.
 */
package com.brisavio.itserr.marketplace.core.web;

import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.crypto.RSASSASigner;
import com.nimbusds.jose.jwk.RSAKey;
import com.nimbusds.jose.jwk.gen.RSAKeyGenerator;
import com.nimbusds.jwt.JWTClaimsSet;
import com.nimbusds.jwt.SignedJWT;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Signed tokens for the tests, shaped as the sign-in service makes them.
 */
public final class TestTokens {

    /**
     * Generated when the class loads, so tokens verify only against this run's key.
     */
    public static final RSAKey KEY = generate();

    private TestTokens() {
    }

    /**
     * Example: {"pages": ["ip-m"]} becomes resource_access {"pages": {"roles": ["ip-m"]}}. An
     * empty map gives an empty resource_access.
     */
    public static String token(UUID userId, String username, Map<String, List<String>> rolesByAudience) {
        // The expiry is set 60_000 ms, one minute, after building.
        JWTClaimsSet claims = new JWTClaimsSet.Builder()
                .subject(userId.toString())
                .claim("preferred_username", username)
                .claim("name", "Alice Doe")
                .claim("email", username + "@example.org")
                .claim("resource_access", rolesByAudience.entrySet().stream()
                        .collect(java.util.stream.Collectors.toMap(Map.Entry::getKey,
                                entry -> Map.of("roles", entry.getValue()))))
                .expirationTime(new Date(System.currentTimeMillis() + 60_000))
                .build();
        try {
            // The key id in the header lets a JWKS-based verifier pick the matching public key.
            SignedJWT jwt = new SignedJWT(new JWSHeader.Builder(JWSAlgorithm.RS256).keyID(KEY.getKeyID()).build(),
                    claims);
            jwt.sign(new RSASSASigner(KEY));
            return jwt.serialize();
        } catch (JOSEException e) {
            // The checked JOSEException is wrapped so that callers need not declare it.
            throw new IllegalStateException(e);
        }
    }

    private static RSAKey generate() {
        try {
            // A 2048-bit RSA key with a random key id.
            return new RSAKeyGenerator(2048).keyID(UUID.randomUUID().toString()).generate();
        } catch (JOSEException e) {
            throw new IllegalStateException(e);
        }
    }
}
