/*
 * Logs each outgoing chat message or notification by its identifiers and then drops it. Nothing is
 * passed to a ChatMessageService in this mode, so no handler runs.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm.service.impl;

import com.brisavio.itserr.marketplace.usercommunication.dm.constant.MessagingType;
import com.brisavio.itserr.marketplace.usercommunication.dm.entity.ChatMessage;
import com.brisavio.itserr.marketplace.usercommunication.dm.service.MessagingService;

import lombok.extern.slf4j.Slf4j;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.lang.NonNull;
import org.springframework.stereotype.Service;

/**
 * Messaging type LOGGER: messages are only logged, nothing is stored.
 */
@Slf4j
@Service
@ConditionalOnProperty(prefix = "user-communication.dm.messaging", name = "type", havingValue = MessagingType.LOGGER)
public class LoggerMessagingService implements MessagingService {

    @Override
    public void sendChatMessage(@NonNull ChatMessage chatMessage) {
        // Content is kept out of the log line; only the id, the type and the conversation are
        // written.
        log.info("Chat message {} of type {} in conversation {}", chatMessage.getId(), chatMessage.getMessageType(), chatMessage.getConversationId());
    }

    @Override
    public void sendUserNotification(@NonNull ChatMessage notification) {
        // A notification carries no conversation, so its receiver id identifies it.
        log.info("User notification {} for user {}", notification.getId(), notification.getReceiverId());
    }
}
