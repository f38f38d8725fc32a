/*
 * Tests three token pieces without Spring. The Feign interceptor copies the held token into the
 * Authorization header. The verifier fetches the public key from a JWKS endpoint served by a local
 * JDK HttpServer, accepting a signed token and refusing one whose payload was swapped. The OrThrow
 * getters throw when no token is held. tearDown runs after every test, so held tokens and servers
 * do not carry over.
 */
package com.brisavio.itserr.marketplace.core.web.security.jwt;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.brisavio.itserr.marketplace.core.web.TestTokens;
import com.brisavio.itserr.marketplace.core.web.exception.WP2AuthenticationException;

import com.nimbusds.jose.jwk.JWKSet;
import com.sun.net.httpserver.HttpServer;

import feign.RequestTemplate;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class JwtTokenRelayAndVerifierTest {

    private HttpServer jwks;

    @AfterEach
    void tearDown() {
        // Clears the holder so that a token set in one test is not seen by the next.
        JwtTokenHolder.clear();
        if (jwks != null) {
            // stop(0) stops the server without waiting for open exchanges.
            jwks.stop(0);
        }
    }

    @Test
    void feignCallsCarryTheHeldTokenAndNoneWithoutOne() {
        JwtTokenFeignInterceptor interceptor = new JwtTokenFeignInterceptor();
        RequestTemplate without = new RequestTemplate();
        // With nothing held, no Authorization header is added at all, not even an empty one.
        interceptor.apply(without);
        assertThat(without.headers()).doesNotContainKey("Authorization");

        String token = TestTokens.token(UUID.randomUUID(), "alice", Map.of());
        JwtTokenHolder.setToken(token);
        RequestTemplate with = new RequestTemplate();
        interceptor.apply(with);
        // The header value is "Bearer " followed by the raw token.
        assertThat(with.headers().get("Authorization")).containsExactly("Bearer " + token);
    }

    @Test
    void verifierAcceptsASignedTokenAndRefusesATamperedOne() throws Exception {
        // Only the public half of the key is published, as JWKS JSON.
        byte[] body = new JWKSet(TestTokens.KEY.toPublicJWK()).toString().getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system pick a free port, which is read back from getAddress to build the
        // URL.
        jwks = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        jwks.createContext("/auth/jwks", exchange -> {
            // Sending the exact length lets the client read the whole body, and close ends the
            // exchange.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        jwks.start();
        JwtTokenVerifier verifier =
                new JwtTokenVerifier("http://127.0.0.1:" + jwks.getAddress().getPort() + "/auth/jwks");
        UUID userId = UUID.randomUUID();
        String token = TestTokens.token(userId, "alice", Map.of());

        // The two-argument setToken verifies the token before holding it. A valid token then
        // yields its subject.
        JwtTokenHolder.setToken(token, verifier);
        assertThat(JwtTokenHolder.getUserIdOrThrow()).isEqualTo(userId);

        String[] parts = token.split("\\.");
        // Joins the header and signature of the first token with the payload of another. The
        // signature no longer matches the payload, so verification must throw.
        String tampered = parts[0] + "." + TestTokens.token(UUID.randomUUID(), "mallory", Map.of()).split("\\.")[1]
                + "." + parts[2];
        assertThatThrownBy(() -> JwtTokenHolder.setToken(tampered, verifier))
                .isInstanceOf(WP2AuthenticationException.class);
    }

    @Test
    void orThrowGettersThrowWithoutToken() {
        assertThatThrownBy(JwtTokenHolder::getUserIdOrThrow).isInstanceOf(WP2AuthenticationException.class);
        assertThatThrownBy(JwtTokenHolder::getEmailOrThrow).isInstanceOf(WP2AuthenticationException.class);
        // getRoles answers empty rather than throwing when no token is held.
        assertThat(JwtTokenHolder.getRoles("any")).isEmpty();
    }
}
