package com.brisavio.itserr.marketplace.notification.bs.websocket;

import java.util.UUID;

/**
 * Per-session data handed to message builders; either component may be null.
 */
public record WebSocketSessionInfo(UUID userId, String acceptLanguage) {
}
