/*
 * Registers the notifications handler at /notification/notifications-ws, accepting only the
 * configured allowed origins. Interceptors run in the order given. The JWT interceptor comes first
 * so the token is already in JwtTokenHolder when WsHandshakeInterceptor reads the user's identity.
 * Swapping them would make that read happen before this request's token is stored.
 */
package com.brisavio.itserr.marketplace.notification.bs.websocket.configuration;

import com.brisavio.itserr.marketplace.notification.bs.websocket.NotificationsWebSocketHandler;
import com.brisavio.itserr.marketplace.notification.bs.websocket.WsHandshakeInterceptor;
import com.brisavio.itserr.marketplace.notification.bs.websocket.WsProtocolJwtInterceptor;
import com.brisavio.itserr.marketplace.notification.bs.websocket.configuration.properties.WebSocketCORSConfigurationProperties;

import lombok.AllArgsConstructor;

import org.springframework.context.annotation.Configuration;
import org.springframework.web.socket.config.annotation.EnableWebSocket;
import org.springframework.web.socket.config.annotation.WebSocketConfigurer;
import org.springframework.web.socket.config.annotation.WebSocketHandlerRegistry;

@Configuration
@EnableWebSocket
@AllArgsConstructor
public class WebSocketConfig implements WebSocketConfigurer {
    /**
     * Supplies the origin list passed to setAllowedOrigins; handshakes from other origins are
     * refused.
     */
    private final WebSocketCORSConfigurationProperties corsConfig;

    private final NotificationsWebSocketHandler handler;

    private final WsProtocolJwtInterceptor jwtInterceptor;

    private final WsHandshakeInterceptor handshakeInterceptor;

    @Override
    public void registerWebSocketHandlers(final WebSocketHandlerRegistry registry) {
        registry.addHandler(handler, "/notification/notifications-ws")
                .addInterceptors(jwtInterceptor, handshakeInterceptor)
                .setAllowedOrigins(corsConfig.getAllowedOrigins());
    }
}
