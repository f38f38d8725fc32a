/*
 * Runs during the WebSocket handshake after WsProtocolJwtInterceptor, which stores a verified
 * token in JwtTokenHolder. It copies the user id, username and email from that holder, plus the
 * Accept-Language request header, into the session attributes that NotificationsWebSocketHandler
 * reads later. The handshake is refused unless all three identity values are present.
 */
package com.brisavio.itserr.marketplace.notification.bs.websocket;

import com.brisavio.itserr.marketplace.core.web.security.jwt.JwtTokenHolder;

import io.micrometer.common.util.StringUtils;

import java.util.Map;
import java.util.UUID;

import org.springframework.http.server.ServerHttpRequest;
import org.springframework.http.server.ServerHttpResponse;
import org.springframework.lang.NonNull;
import org.springframework.stereotype.Component;
import org.springframework.web.socket.WebSocketHandler;
import org.springframework.web.socket.server.HandshakeInterceptor;

@Component
public class WsHandshakeInterceptor implements HandshakeInterceptor {

    @Override
    public boolean beforeHandshake(@NonNull final ServerHttpRequest request,
                                   @NonNull final ServerHttpResponse response,
                                   @NonNull final WebSocketHandler wsHandler,
                                   @NonNull final Map<String, Object> attributes) throws Exception {
        // Missing values become null here and then fail the check below.
        final UUID userId = JwtTokenHolder.getUserId().orElse(null);
        final String username = JwtTokenHolder.getPreferredUsername().orElse(null);
        final String email = JwtTokenHolder.getEmail().orElse(null);
        final String acceptLanguage = request.getHeaders().getFirst("Accept-Language");
        // A missing id or a blank username or email returns false, which rejects the upgrade
        // before any session attributes are used.
        if (userId != null && !StringUtils.isBlank(username)
                && !StringUtils.isBlank(email)) {
            attributes.put("userId", userId);
            attributes.put("username", username);
            attributes.put("email", email);
            // Language is optional; leaving the key unset makes the handler's getAcceptLanguage
            // return null.
            if (StringUtils.isNotBlank(acceptLanguage)) {
                attributes.put("acceptLanguage", acceptLanguage);
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void afterHandshake(@NonNull final ServerHttpRequest request,
                               @NonNull final ServerHttpResponse response,
                               @NonNull final WebSocketHandler wsHandler,
                               final Exception exception) {
        // empty
    }
}
