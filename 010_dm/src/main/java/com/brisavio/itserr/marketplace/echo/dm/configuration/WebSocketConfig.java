/*
 * Registers the notifications WebSocket endpoint at /notifications/ws and runs the handshake
 * interceptor before each connection is upgraded. A handshake that the interceptor rejects is
 * aborted, so the handler only receives sessions whose attributes already carry the user id and
 * username.
 */
package com.brisavio.itserr.marketplace.echo.dm.configuration;

import com.brisavio.itserr.marketplace.echo.dm.websocket.NotificationsWebSocketHandler;
import com.brisavio.itserr.marketplace.echo.dm.websocket.WsHandshakeInterceptor;

import lombok.RequiredArgsConstructor;

import org.springframework.context.annotation.Configuration;
import org.springframework.web.socket.config.annotation.EnableWebSocket;
import org.springframework.web.socket.config.annotation.WebSocketConfigurer;
import org.springframework.web.socket.config.annotation.WebSocketHandlerRegistry;

@Configuration
@EnableWebSocket
@RequiredArgsConstructor
public class WebSocketConfig implements WebSocketConfigurer {

	private final NotificationsWebSocketHandler handler;
	private final WsHandshakeInterceptor handshakeInterceptor;

	@Override
	public void registerWebSocketHandlers(final WebSocketHandlerRegistry registry) {

		// Cross-origin requests from any domain are accepted because of "*", so whether a
		// connection opens depends only on the interceptor's check.
		registry.addHandler(handler, "/notifications/ws").addInterceptors(handshakeInterceptor).setAllowedOrigins("*");
	}
}
