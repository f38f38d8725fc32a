/*
 * Builds signed RS256 JWTs for tests, carrying a fixed set of identity claims taken from a User
 * value. The one-argument overload fills User with fixed placeholder details around the given id.
 * Each token is signed with a freshly generated RSA key whose key id is the class-wide KEY_ID, and
 * only the serialized token is returned.
 */
package com.brisavio.itserr.marketplace.core.web.test.security.jwt;

import com.nimbusds.jose.JOSEObjectType;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.crypto.RSASSASigner;
import com.nimbusds.jose.jwk.KeyUse;
import com.nimbusds.jose.jwk.gen.RSAKeyGenerator;
import com.nimbusds.jwt.JWTClaimsSet;
import com.nimbusds.jwt.SignedJWT;

import java.util.Date;
import java.util.UUID;

import lombok.Builder;
import lombok.extern.slf4j.Slf4j;

import org.springframework.lang.NonNull;

/**
 * Utility to generate mock JWT tokens for testing purposes.
 */
@Slf4j
public final class CoreMockJwtUtils {

    /**
     * Random per class load, so it differs between JVM runs but is shared by every token from one
     * run.
     */
    public static final String KEY_ID = UUID.randomUUID().toString();

    @Builder
    public static class User {

        private final String id;

        private final String firstName;

        private final String lastName;

        private final String email;

        private final String preferredUsername;

    }

    @NonNull
    public static String generateTestJwtToken(final UUID userId) {
        return generateTestJwtToken(User.builder()
            .id(userId.toString())
            .firstName("Test")
            .lastName("User")
            .email("test.user@example.com")
            .preferredUsername("test.user1234")
            .build());
    }

    @NonNull
    public static String generateTestJwtToken(final User user) {
        try {

            // A new 2048-bit key pair per call; it is used once for signing and then discarded.
            final var jwkSignerJWK = new RSAKeyGenerator(2048)
                .keyID(KEY_ID)
                .keyUse(KeyUse.SIGNATURE)
                .generate();

            final var claimsSet = new JWTClaimsSet.Builder()
                .expirationTime(new Date(new Date().getTime() + 30 * 60 * 1000))
                .issueTime(new Date())
                .jwtID(UUID.randomUUID().toString())
                .issuer("https://test-auth-server.example.com")
                .audience("%2Fd4science.research-infrastructures.eu%2FgCubeApps%2FITSERR_WP-0")
                .subject(user.id)
                .claim("typ", "Bearer")
                .claim("scope", "profile email")
                .claim("name", "%s %s".formatted(user.firstName, user.lastName))
                .claim("preferred_username", user.preferredUsername)
                .claim("given_name", user.firstName)
                .claim("family_name", user.lastName)
                .claim("email", user.email)
                .claim("locale", "EN")
                .build();
            final var header = new JWSHeader.Builder(JWSAlgorithm.RS256)
                .type(JOSEObjectType.JWT)
                .keyID(jwkSignerJWK.getKeyID())
                .build();

            final var signedJWT = new SignedJWT(header, claimsSet);
            signedJWT.sign(new RSASSASigner(jwkSignerJWK));

            return signedJWT.serialize();

        } catch(final Exception e) {
            // Any key generation or signing failure is rethrown unchecked, so callers need no
            // throws clause.
            throw new RuntimeException("Error occurred while generating jwt token", e);
        }
    }

}
