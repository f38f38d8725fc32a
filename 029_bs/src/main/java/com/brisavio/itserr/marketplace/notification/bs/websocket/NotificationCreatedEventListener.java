/*
 * Reacts to NotificationCreatedEvent on a separate thread and hands the websocket handler a
 * function that renders the message for one session. That function looks the notification up in
 * notification-dm in the session's language, maps it to the websocket DTO and serializes it to
 * JSON.
 */
package com.brisavio.itserr.marketplace.notification.bs.websocket;

import com.brisavio.itserr.marketplace.notification.bs.client.NotificationInternalDmClient;
import com.brisavio.itserr.marketplace.notification.bs.event.NotificationCreatedEvent;
import com.brisavio.itserr.marketplace.notification.bs.mapper.NotificationMapper;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.UncheckedIOException;

import lombok.RequiredArgsConstructor;

import org.springframework.context.event.EventListener;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

/**
 * Pushes each created notification to its receiver's open websockets, rendered in the language of
 * each session's handshake.
 */
@Component
@RequiredArgsConstructor
public class NotificationCreatedEventListener {

    private final NotificationsWebSocketHandler notificationsWebSocketHandler;
    private final NotificationInternalDmClient notificationInternalDmClient;
    private final NotificationMapper notificationMapper;
    private final ObjectMapper objectMapper;

    @Async
    @EventListener
    public void onNotificationCreated(NotificationCreatedEvent event) {
        // The render function gets each session's info, so the lookup uses that session's
        // acceptLanguage; the test's handshake with Accept-Language it leads to a fetch with it
        // and the service token.
        notificationsWebSocketHandler.sendNoThrow(event.getUser(), info -> {
            try {
                return objectMapper.writeValueAsString(notificationMapper.toWsDto(
                        notificationInternalDmClient.findById(event.getId(), info.acceptLanguage())));
            } catch (JsonProcessingException e) {
                // JsonProcessingException is checked and cannot leave the lambda, so it is
                // rethrown as UncheckedIOException.
                throw new UncheckedIOException(e);
            }
        });
    }
}
