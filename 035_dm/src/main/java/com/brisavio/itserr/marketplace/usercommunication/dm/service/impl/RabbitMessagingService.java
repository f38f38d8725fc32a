/*
 * Sends chat messages and user notifications through one AMQP exchange and receives them back from
 * two queues, which separates sending from handling. A send returns after publishing. Later, the
 * listener methods pass each consumed message to the ChatMessageService on a listener thread. The
 * two kinds share the exchange and differ only in routing key, which the broker bindings map to
 * the chat queue or the notification queue.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm.service.impl;

import com.brisavio.itserr.marketplace.usercommunication.dm.configuration.properties.RabbitMQMessagingClientProperties;
import com.brisavio.itserr.marketplace.usercommunication.dm.constant.MessagingType;
import com.brisavio.itserr.marketplace.usercommunication.dm.entity.ChatMessage;
import com.brisavio.itserr.marketplace.usercommunication.dm.service.ChatMessageService;
import com.brisavio.itserr.marketplace.usercommunication.dm.service.MessagingService;

import lombok.RequiredArgsConstructor;

import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.lang.NonNull;
import org.springframework.stereotype.Service;

/**
 * Messaging type RABBIT: messages are published as JSON to the chat exchange and consumed from the
 * chat and user-notification queues (config/RabbitMQConfig), then handed to the ChatMessageService.
 */
@Service
@RequiredArgsConstructor
@ConditionalOnProperty(prefix = "user-communication.dm.messaging", name = "type", havingValue = MessagingType.RABBIT)
public class RabbitMessagingService implements MessagingService {

    private final RabbitTemplate rabbitTemplate;
    private final RabbitMQMessagingClientProperties rabbitMQMessagingClientProperties;
    private final ChatMessageService chatMessageService;

    @Override
    public void sendChatMessage(@NonNull ChatMessage chatMessage) {
        RabbitMQMessagingClientProperties.ChatProperties chat = rabbitMQMessagingClientProperties.getChat();
        // The chat routing key here selects the chat queue, while the exchange is the same one
        // notifications use.
        rabbitTemplate.convertAndSend(chat.getExchange(), chat.getChatRoutingKey(), chatMessage);
    }

    @Override
    public void sendUserNotification(@NonNull ChatMessage notification) {
        RabbitMQMessagingClientProperties.ChatProperties chat = rabbitMQMessagingClientProperties.getChat();
        // With the chat key instead of this one, notifications would reach handleChatMessage
        // instead of handleUserNotification.
        rabbitTemplate.convertAndSend(chat.getExchange(), chat.getUserNotificationRoutingKey(), notification);
    }

    /**
     * The queue name is resolved from the property placeholder when the listener is created. The
     * listener exists only while the messaging type is RABBIT, because the whole bean is
     * conditional on it.
     */
    @RabbitListener(queues = "${user-communication.dm.messaging.rabbit.chat.chat-queue}")
    public void onChatMessage(ChatMessage chatMessage) {
        chatMessageService.handleChatMessage(chatMessage);
    }

    @RabbitListener(queues = "${user-communication.dm.messaging.rabbit.chat.user-notification-queue}")
    public void onUserNotification(ChatMessage notification) {
        chatMessageService.handleUserNotification(notification);
    }
}
