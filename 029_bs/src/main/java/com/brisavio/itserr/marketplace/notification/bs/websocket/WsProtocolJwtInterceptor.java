/*
 * Authenticates the WebSocket handshake from a JWT carried in the Sec-WebSocket-Protocol header.
 * The header is read as a comma-separated list of alternating names and values. A "jwt" entry is
 * verified and stored in JwtTokenHolder for the interceptor that runs next, and "jwt" is echoed as
 * the chosen subprotocol. A token that fails verification or carries no user id rejects the
 * handshake, while a request without a usable jwt entry passes through untouched. The stored token
 * is cleared in afterHandshake.
 */
package com.brisavio.itserr.marketplace.notification.bs.websocket;

import com.brisavio.itserr.marketplace.core.web.exception.WP2AuthenticationException;
import com.brisavio.itserr.marketplace.core.web.security.jwt.JwtTokenHolder;
import com.brisavio.itserr.marketplace.core.web.security.jwt.JwtTokenVerifier;

import java.util.HashMap;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.springframework.http.server.ServerHttpRequest;
import org.springframework.http.server.ServerHttpResponse;
import org.springframework.lang.NonNull;
import org.springframework.stereotype.Component;
import org.springframework.web.socket.WebSocketHandler;
import org.springframework.web.socket.server.HandshakeInterceptor;

@Slf4j
@Component
@AllArgsConstructor
public class WsProtocolJwtInterceptor implements HandshakeInterceptor {

    private final JwtTokenVerifier jwtTokenVerifier;

    @Override
    public boolean beforeHandshake(@NonNull final ServerHttpRequest request,
                                   @NonNull final ServerHttpResponse response,
                                   @NonNull final WebSocketHandler wsHandler,
                                   @NonNull final Map<String, Object> attributes) throws Exception {
        final String protocol = request.getHeaders().getFirst("Sec-WebSocket-Protocol");
        if (StringUtils.isNotBlank(protocol)) {
            final Map<String, String> protocolAttributes = new HashMap<>();
            // StringUtils.split drops empty entries, so "jwt,,abc" yields the same two tokens as
            // "jwt,abc".
            final String[] tokens = StringUtils.split(protocol, ",");
            // Walks the tokens in pairs, with i at the value and i-1 at its name; with an odd
            // count the last name has no value and is ignored, so "jwt, abc, x" stores only
            // jwt=abc.
            for (int i = 1; i < tokens.length; i += 2) {
                // Names are trimmed and lowercased so "JWT" matches the lookup below; values keep
                // their case.
                final String key = StringUtils.lowerCase(StringUtils.trim(tokens[i - 1]));
                final String value = StringUtils.trim(tokens[i]);
                if (StringUtils.isNotBlank(key) && value != null) {
                    protocolAttributes.put(key, value);
                }
            }
            if (protocolAttributes.containsKey("jwt")) {
                final String jwt = protocolAttributes.get("jwt");
                // A blank value skips authentication here and falls through to return true.
                if (StringUtils.isNotBlank(jwt)) {
                    try {
                        // Verification failure surfaces as WP2AuthenticationException and refuses
                        // the upgrade.
                        JwtTokenHolder.setToken(jwt, jwtTokenVerifier);
                    } catch (WP2AuthenticationException e) {
                        log.error("Error validating JWT token", e);
                        return false;  // Unauthenticated
                    }
                    // A verified token without a user id is cleared before rejecting, so it does
                    // not stay in the holder after the failed handshake.
                    if (JwtTokenHolder.getUserId().isEmpty()) {
                        JwtTokenHolder.setToken(null);
                        log.error("Authorization was unsuccessful");
                        return false;
                    }
                    // Answers the subprotocol negotiation with "jwt", one of the names the client
                    // offered, instead of the token value.
                    response.getHeaders().add("Sec-WebSocket-Protocol", "jwt");  // Echo back JWT
                }
            }
        }
        // Reached also when the header is absent; whether the connection is allowed then depends
        // on the next interceptor's identity check.
        return true;
    }

    @Override
    public void afterHandshake(@NonNull final ServerHttpRequest request,
                               @NonNull final ServerHttpResponse response,
                               @NonNull final WebSocketHandler wsHandler,
                               final Exception exception) {
        // The handshake's token is held no longer than the handshake.
        JwtTokenHolder.setToken(null);
    }
}
