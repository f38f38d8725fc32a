/*
 * Tracks every open WebSocket session in a shared set and pushes text messages either to all of
 * them or to the sessions of one user. Sessions are added on connect and removed on close, and
 * messages sent by clients are ignored. Identity and language come from each session's attribute
 * map, which WsHandshakeInterceptor fills during the handshake. Each send path copies the target
 * sessions while holding the set's lock, then sends after releasing it. A failure to build or send
 * a message is logged for that session, and delivery to the remaining sessions goes on.
 */
package com.brisavio.itserr.marketplace.notification.bs.websocket;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.springframework.lang.NonNull;
import org.springframework.lang.Nullable;
import org.springframework.stereotype.Component;
import org.springframework.web.socket.CloseStatus;
import org.springframework.web.socket.TextMessage;
import org.springframework.web.socket.WebSocketSession;
import org.springframework.web.socket.handler.TextWebSocketHandler;

@Slf4j
@Component
public class NotificationsWebSocketHandler extends TextWebSocketHandler {
    /**
     * HashSet is not thread-safe, so every add, remove, stream and copy below runs inside
     * synchronized(sessions); connect, close and send calls can come from different threads.
     */
    private final Set<WebSocketSession> sessions = new HashSet<>();

    @Override
    public void afterConnectionEstablished(@NonNull final WebSocketSession session) {
        final int sessionsCount;
        synchronized (sessions) {
            sessions.add(session);
            sessionsCount = sessions.size();
        }
        final String username = getUsername(session);
        log.debug("Websocket connected: user={}, sessions={}", username, sessionsCount);
    }

    @Nullable
    private static String getUsername(@NonNull final WebSocketSession session) {
        // Returns null when the handshake stored no username; a non-String value under this key
        // would throw ClassCastException at the cast.
        return (String) Optional.of(session)
                .map(WebSocketSession::getAttributes)
                .map(m -> m.get("username"))
                .orElse(null);
    }

    @Nullable
    private static UUID getUserId(@NonNull final WebSocketSession session) {
        return (UUID) Optional.of(session)
                .map(WebSocketSession::getAttributes)
                .map(m -> m.get("userId"))
                .orElse(null);
    }

    @Nullable
    private static String getUserIdAsString(@NonNull final WebSocketSession session) {
        // Turned into a string so it can be compared with the same lowercase match used for
        // username and email.
        return Optional.ofNullable(getUserId(session))
                .map(UUID::toString)
                .orElse(null);
    }

    @Nullable
    private static String getEmail(@NonNull final WebSocketSession session) {
        return (String) Optional.of(session)
                .map(WebSocketSession::getAttributes)
                .map(m -> m.get("email"))
                .orElse(null);
    }

    @Nullable
    private static String getAcceptLanguage(@NonNull final WebSocketSession session) {
        // Present only when the handshake saw a non-blank Accept-Language header, so null here is
        // normal.
        return (String) Optional.of(session)
                .map(WebSocketSession::getAttributes)
                .map(m -> m.get("acceptLanguage"))
                .orElse(null);
    }

    /**
     * Incoming client frames are dropped; the channel only carries server-to-client notifications.
     */
    @Override
    protected void handleTextMessage(@NonNull final WebSocketSession session, @NonNull final TextMessage message) {
        // empty
    }

    @Override
    public void afterConnectionClosed(@NonNull final WebSocketSession session, @NonNull final CloseStatus status) {
        synchronized (sessions) {
            sessions.remove(session);
        }
        log.debug("Websocket closed: user={}, status={}, reason={}", getUsername(session), status.getCode(), status.getReason());
    }

    @NonNull
    private List<WebSocketSession> findSessionsByUser(@NonNull final String user) {
        final String normalizedUser = StringUtils.lowerCase(user);
        List<WebSocketSession> webSocketSessions;
        // Java monitors are reentrant, so taking this lock again while a sendNoThrow caller
        // already holds it does not deadlock.
        synchronized(sessions) {
            // Stream.toList yields an unmodifiable snapshot, so iterating it after the lock is
            // released is unaffected by later connects or closes.
            webSocketSessions = sessions.stream().filter(s -> normalizedUser == null
                || normalizedUser.equals(StringUtils.lowerCase(getUserIdAsString(s)))
                || normalizedUser.equals(StringUtils.lowerCase(getUsername(s)))
                || normalizedUser.equals(StringUtils.lowerCase(getEmail(s)))
            ).toList();
        }
        return webSocketSessions;
    }

    public void sendNoThrow(final String message) {
        // The cast picks the String overload; a bare null would be ambiguous between the String
        // and Function versions.
        sendNoThrow((String) null, message);
    }

    public void sendNoThrow(final String user, final String message) {
        final List<WebSocketSession> sessions;
        synchronized (this.sessions) {
            // A null user means broadcast, using a copy of all sessions taken under the lock.
            sessions = user != null ? findSessionsByUser(user) : new ArrayList<>(this.sessions);
        }
        for (WebSocketSession session : sessions) {
            sendNoThrow(session, message);
        }
    }

    public void sendNoThrow(final String user, @NonNull final Function<WebSocketSessionInfo, String> messageBuilder) {
        final List<WebSocketSession> sessions;
        synchronized (this.sessions) {
            sessions = user != null ? findSessionsByUser(user) : new ArrayList<>(this.sessions);
        }
        for (WebSocketSession session : sessions) {
            // Built per session so a message can be tailored to each recipient's id and language;
            // either field may be null.
            final WebSocketSessionInfo info = new WebSocketSessionInfo(getUserId(session), getAcceptLanguage(session));
            String message;
            try {
                message = messageBuilder.apply(info);
            }
            catch(Exception e) {
                log.error("Error building websocket message", e);
                // Only this session is skipped; the other recipients still get their messages.
                continue;
            }
            sendNoThrow(session, message);
        }
    }

    /**
     * Swallows any exception so one broken session cannot abort a loop over many.
     */
    private void sendNoThrow(final WebSocketSession session, final String message) {
        try {
            send(session, message);
        } catch (Exception e) {
            log.error("Error sending websocket message", e);
        }
    }

    private void send(final WebSocketSession session, final String message) throws IOException {
       // Spring's WebSocketSession does not support concurrent sends, so writes to one session are
       // serialized on the session object while different sessions can still send in parallel.
       synchronized (session) {
           session.sendMessage(new TextMessage(message));
       }
    }
}
