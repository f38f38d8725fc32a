/*
 * Keeps the current request's bearer token together with its parsed claims in an inheritable
 * thread-local. JwtTokenFilter sets it; JwtTokenFeignInterceptor and code asking for the caller's
 * identity or roles read it. setToken checks the token first, so a refused token is never held.
 * The getters read string claims and treat missing, blank or non-string values as absent, and the
 * OrThrow forms turn absence into WP2AuthenticationException, which is answered with 401.
 */
package com.brisavio.itserr.marketplace.core.web.security.jwt;

import com.brisavio.itserr.marketplace.core.web.exception.WP2AuthenticationException;

import com.nimbusds.jwt.JWTClaimsSet;

import java.text.ParseException;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import lombok.AccessLevel;
import lombok.NoArgsConstructor;

/**
 * The bearer token of the current request and its claims. The holder is inherited by the threads that
 * a request starts, so their calls carry the caller's token too.
 */
@NoArgsConstructor(access = AccessLevel.PRIVATE)
public final class JwtTokenHolder {

    /**
     * The claims are parsed once, when the token is set, so the getters never read the token text
     * again.
     */
    private record HeldToken(String token, JWTClaimsSet claims) {
    }

    /**
     * A child thread copies the value when the thread is created, not when a task runs, so pool
     * threads created earlier do not see it. A clear in the parent does not clear a child's copy.
     */
    private static final InheritableThreadLocal<HeldToken> HOLDER = new InheritableThreadLocal<>();

    /**
     * Holds the token after the verifier accepts it (after parsing it, when there is no verifier); a null
     * token clears the holder.
     *
     * @throws WP2AuthenticationException when the token is refused
     */
    public static void setToken(String token, JwtTokenVerifier verifier) {
        if (token == null) {
            HOLDER.remove();
            return;
        }
        // A refused token throws before set is called, so a token held earlier stays in place;
        // JwtTokenFilter clears the holder after such a failure.
        HOLDER.set(new HeldToken(token, verifier != null ? verifier.verify(token) : JwtTokenVerifier.parse(token)));
    }

    public static void setToken(String token) {
        setToken(token, null);
    }

    public static void clear() {
        HOLDER.remove();
    }

    public static String getToken() {
        HeldToken held = HOLDER.get();
        return held != null ? held.token() : null;
    }

    public static Optional<UUID> getUserId() {
        // A sub that is not in UUID form makes fromString throw IllegalArgumentException instead
        // of giving empty.
        return claim("sub").map(UUID::fromString);
    }

    public static UUID getUserIdOrThrow() {
        // No token, no sub or a blank sub all give WP2AuthenticationException with its default
        // message, answered with 401.
        return getUserId().orElseThrow(WP2AuthenticationException::new);
    }

    public static Optional<String> getPreferredUsername() {
        return claim("preferred_username");
    }

    public static String getPreferredUsernameOrThrow() {
        return getPreferredUsername().orElseThrow(WP2AuthenticationException::new);
    }

    public static Optional<String> getName() {
        return claim("name");
    }

    public static String getNameOrThrow() {
        return getName().orElseThrow(WP2AuthenticationException::new);
    }

    public static Optional<String> getGivenName() {
        return claim("given_name");
    }

    public static String getGivenNameOrThrow() {
        return getGivenName().orElseThrow(WP2AuthenticationException::new);
    }

    public static Optional<String> getFamilyName() {
        return claim("family_name");
    }

    public static String getFamilyNameOrThrow() {
        return getFamilyName().orElseThrow(WP2AuthenticationException::new);
    }

    public static Optional<String> getEmail() {
        return claim("email");
    }

    public static String getEmailOrThrow() {
        return getEmail().orElseThrow(WP2AuthenticationException::new);
    }

    /**
     * The caller's roles for an audience, from the claim {@code resource_access.<audience>.roles}; empty
     * when there is none.
     */
    public static Collection<String> getRoles(String audience) {
        HeldToken held = HOLDER.get();
        if (held == null || audience == null) {
            return List.of();
        }
        try {
            // For example, resource_access {"shop": {"roles": ["admin", 7]}} with the audience
            // shop gives [admin, 7], each element passed through String.valueOf. A missing
            // audience or roles entry, or roles that are not a collection, give an empty list.
            Map<String, Object> resourceAccess = held.claims().getJSONObjectClaim("resource_access");
            if (resourceAccess != null && resourceAccess.get(audience) instanceof Map<?, ?> access
                    && access.get("roles") instanceof Collection<?> roles) {
                return roles.stream().map(String::valueOf).toList();
            }
        } catch (ParseException notAnObject) {
            // no roles
        }
        return List.of();
    }

    private static Optional<String> claim(String name) {
        HeldToken held = HOLDER.get();
        if (held == null) {
            return Optional.empty();
        }
        try {
            // getStringClaim throws ParseException when the claim is not a string, for example a
            // number, and that case is treated as absent, like a blank value.
            return Optional.ofNullable(held.claims().getStringClaim(name)).filter(value -> !value.isBlank());
        } catch (ParseException notAString) {
            return Optional.empty();
        }
    }
}
