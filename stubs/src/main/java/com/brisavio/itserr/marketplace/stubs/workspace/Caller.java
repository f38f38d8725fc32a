// Part of the stand-ins for the workspace and catalog services: who is calling, read from the
// bearer token that the services forward (the sign-in stand-in minted and the service checked it).
package com.brisavio.itserr.marketplace.stubs.workspace;

import com.nimbusds.jwt.JWTClaimsSet;
import com.nimbusds.jwt.SignedJWT;

import java.text.ParseException;
import java.util.Optional;

public record Caller(String id, String username, String name, String givenName, String familyName, String email) {

    /** The caller named by an "Authorization: Bearer" header; empty without a readable token. */
    public static Optional<Caller> from(String authorization) {
        if (authorization == null || !authorization.regionMatches(true, 0, "Bearer ", 0, 7)) {
            return Optional.empty();
        }
        try {
            JWTClaimsSet claims = SignedJWT.parse(authorization.substring(7).trim()).getJWTClaimsSet();
            return Optional.of(new Caller(claims.getSubject(), claims.getStringClaim("preferred_username"),
                    claims.getStringClaim("name"), claims.getStringClaim("given_name"),
                    claims.getStringClaim("family_name"), claims.getStringClaim("email")));
        } catch (ParseException e) {
            return Optional.empty();
        }
    }
}
