/*
 * Passes chat messages and notifications over the Spring application event bus inside the running
 * process. Each send wraps the message in its own record type, and the listener for that type
 * unwraps it and calls the ChatMessageService. Listeners are matched by event class, so the two
 * record types keep the kinds apart. By default Spring runs a plain @EventListener on the
 * publishing thread before publishEvent returns, so exceptions from handling reach the sender.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm.service.impl;

import com.brisavio.itserr.marketplace.usercommunication.dm.constant.MessagingType;
import com.brisavio.itserr.marketplace.usercommunication.dm.entity.ChatMessage;
import com.brisavio.itserr.marketplace.usercommunication.dm.service.ChatMessageService;
import com.brisavio.itserr.marketplace.usercommunication.dm.service.MessagingService;

import lombok.RequiredArgsConstructor;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.context.event.EventListener;
import org.springframework.lang.NonNull;
import org.springframework.stereotype.Service;

/**
 * Messaging type SPRING_EVENTS: messages travel as in-process application events, whose listeners
 * hand them to the ChatMessageService.
 */
@Service
@RequiredArgsConstructor
@ConditionalOnProperty(prefix = "user-communication.dm.messaging", name = "type", havingValue = MessagingType.SPRING_EVENTS)
public class SpringEventsMessagingService implements MessagingService {

    /**
     * Wrapper for chat messages; of the two listeners, only onChatMessage receives it.
     */
    public record ChatMessageEvent(ChatMessage chatMessage) {
    }

    /**
     * Wrapper for notifications; of the two listeners, only onUserNotification receives it.
     */
    public record UserNotificationEvent(ChatMessage notification) {
    }

    private final ApplicationEventPublisher applicationEventPublisher;
    private final ChatMessageService chatMessageService;

    @Override
    public void sendChatMessage(@NonNull ChatMessage chatMessage) {
        applicationEventPublisher.publishEvent(new ChatMessageEvent(chatMessage));
    }

    @Override
    public void sendUserNotification(@NonNull ChatMessage notification) {
        applicationEventPublisher.publishEvent(new UserNotificationEvent(notification));
    }

    @EventListener
    public void onChatMessage(ChatMessageEvent event) {
        chatMessageService.handleChatMessage(event.chatMessage());
    }

    @EventListener
    public void onUserNotification(UserNotificationEvent event) {
        chatMessageService.handleUserNotification(event.notification());
    }
}
