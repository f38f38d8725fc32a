/*
 * Entry point for outgoing chat traffic. Chat messages pass through unchanged. User notifications
 * are first built into a ChatMessage sent from the system user to the given user. Both kinds go to
 * the single MessagingService bean that injection requires.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm.service;

import com.brisavio.itserr.marketplace.usercommunication.dm.constant.SecurityConstants;
import com.brisavio.itserr.marketplace.usercommunication.dm.entity.ChatMessage;
import com.brisavio.itserr.marketplace.usercommunication.dm.enums.MessageType;

import java.time.Instant;
import java.util.UUID;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

/**
 * Hands chat messages and user notifications to the messaging service chosen by
 * user-communication.dm.messaging.type.
 */
@Component
@RequiredArgsConstructor
public class ChatMessageProducer {

    /**
     * Each conditional implementation matches one value of the messaging type property, so that
     * property decides which bean is injected here.
     */
    private final MessagingService messagingService;

    public void sendChatMessage(ChatMessage chatMessage) {
        messagingService.sendChatMessage(chatMessage);
    }

    public void sendUserNotification(UUID userId, String content, MessageType messageType) {
        // No conversation id is set, so the notification is addressed only through its receiver.
        // The id is random and createdAt is the time of building, so two calls with the same
        // content still give two distinct messages.
        messagingService.sendUserNotification(ChatMessage.builder()
                .id(UUID.randomUUID())
                .senderId(SecurityConstants.SYSTEM_USER_ID)
                .receiverId(userId)
                .content(content)
                .messageType(messageType)
                .createdAt(Instant.now())
                .build());
    }
}
