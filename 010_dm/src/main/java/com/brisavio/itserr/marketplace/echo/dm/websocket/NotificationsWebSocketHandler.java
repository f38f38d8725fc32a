package com.brisavio.itserr.marketplace.echo.dm.websocket;

import lombok.extern.slf4j.Slf4j;

import org.springframework.lang.NonNull;
import org.springframework.stereotype.Component;
import org.springframework.web.socket.TextMessage;
import org.springframework.web.socket.WebSocketSession;
import org.springframework.web.socket.handler.TextWebSocketHandler;

/**
 * An echo: each text message is sent back on the session it came from. The handshake interceptor
 * has put the user's id and username into the session.
 */
@Slf4j
@Component
public class NotificationsWebSocketHandler extends TextWebSocketHandler {

	@Override
	protected void handleTextMessage(@NonNull final WebSocketSession session, @NonNull final TextMessage message)
			throws Exception {
		log.debug("Echoing a message of {} ({})", session.getAttributes().get(WsHandshakeInterceptor.USERNAME_ATTR),
				session.getAttributes().get(WsHandshakeInterceptor.USER_ID_ATTR));
		session.sendMessage(new TextMessage(message.getPayload()));
	}
}
