/*
 * Decides whether a WebSocket upgrade may go ahead by reading the user id and preferred username
 * from JwtTokenHolder. When both are present it copies them into the session attributes under
 * fixed keys for later use, and a missing id or a blank username rejects the handshake.
 */
package com.brisavio.itserr.marketplace.echo.dm.websocket;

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

	/**
	 * These keys must match those used to read the session attributes.
	 */
	public static final String USER_ID_ATTR = "userId";
	public static final String USERNAME_ATTR = "username";

	@Override
	public boolean beforeHandshake(@NonNull final ServerHttpRequest request, @NonNull final ServerHttpResponse response,
			@NonNull final WebSocketHandler wsHandler, @NonNull final Map<String, Object> attributes) throws Exception {

		final UUID userId = JwtTokenHolder.getUserId().orElse(null);
		final String username = JwtTokenHolder.getPreferredUsername().orElse(null);

		if (userId == null || StringUtils.isBlank(username)) {
			// Returning false aborts the upgrade, so no WebSocket session is created.
			return false;
		}

		attributes.put(USER_ID_ATTR, userId);
		attributes.put(USERNAME_ATTR, username);
		return true;
	}

	@Override
	public void afterHandshake(@NonNull final ServerHttpRequest request, @NonNull final ServerHttpResponse response,
			@NonNull final WebSocketHandler wsHandler, final Exception exception) {

	}
}
