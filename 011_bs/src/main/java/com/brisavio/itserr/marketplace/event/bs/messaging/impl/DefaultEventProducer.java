/*
 * Sends notification messages about events through one MessageProducer, taken from the
 * ProducerRegistry under the configured event producer name. The public methods differ only in
 * which configured event type they hand to publish. publish logs the send, then publishes a
 * single-entry map keyed by the message's own id, with the configured source and a fixed
 * service-filter map. Any exception raised while sending is rethrown as WP2MessagingException with
 * the original as its cause. The bean is created only when messaging.enabled is true.
 */
package com.brisavio.itserr.marketplace.event.bs.messaging.impl;

import com.brisavio.itserr.marketplace.event.bs.configuration.properties.EventBsConfigurationProperties;
import com.brisavio.itserr.marketplace.event.bs.messaging.EventProducer;
import com.brisavio.itserr.marketplace.event.bs.util.Constants;
import com.brisavio.itserr.messaging.dto.MessagingEventDto;
import com.brisavio.itserr.messaging.exception.WP2MessagingException;
import com.brisavio.itserr.messaging.producer.MessageProducer;
import com.brisavio.itserr.messaging.producer.ProducerRegistry;

import java.util.Map;

import lombok.extern.slf4j.Slf4j;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.lang.NonNull;
import org.springframework.stereotype.Component;

/**
 * Publishes the event messages on the event stream (producer event.bs.messaging.event-producer-name),
 * each keyed by the event id, with the type configured for it.
 */
@Slf4j
@Component
@ConditionalOnProperty(name = "messaging.enabled", havingValue = "true")
public class DefaultEventProducer implements EventProducer {

    /**
     * Resolved once in the constructor; every publish call goes through this single producer.
     */
    private final MessageProducer messageProducer;
    private final EventBsConfigurationProperties.Messaging messagingProperties;

    public DefaultEventProducer(EventBsConfigurationProperties properties, ProducerRegistry producerRegistry) {
        this.messagingProperties = properties.getMessaging();
        // The lookup runs only at bean creation, so a change to event-producer-name takes effect
        // only when the context is rebuilt.
        this.messageProducer = producerRegistry.getMessageProducer(messagingProperties.getEventProducerName());
    }

    @Override
    public void publishCreateEvent(@NonNull MessagingEventDto<?> messagingEventDto) {
        publish(messagingEventDto, messagingProperties.getResourceCreatedEventType());
    }

    @Override
    public void publishUpdateEvent(@NonNull MessagingEventDto<?> messagingEventDto) {
        publish(messagingEventDto, messagingProperties.getResourceUpdatedEventType());
    }

    @Override
    public void publishDeleteEvent(@NonNull MessagingEventDto<?> messagingEventDto) {
        publish(messagingEventDto, messagingProperties.getResourceDeletedEventType());
    }

    @Override
    public void publishSubscriptionEvent(@NonNull MessagingEventDto<?> messagingEventDto) {
        publish(messagingEventDto, messagingProperties.getResourceSubscriptionEventType());
    }

    @Override
    public void publishUnSubscriptionEvent(@NonNull MessagingEventDto<?> messagingEventDto) {
        publish(messagingEventDto, messagingProperties.getResourceUnSubscriptionEventType());
    }

    private void publish(MessagingEventDto<?> messagingEventDto, String eventType) {
        try {
            log.debug("Sending {} on {} for {}", eventType, messageProducer.getQueueName(), messagingEventDto.getId());
            // Map.of rejects null keys and values with NullPointerException, so a message without
            // an id fails here and reaches the caller wrapped in WP2MessagingException.
            messageProducer.publishEvent(Map.of(messagingEventDto.getId(), messagingEventDto), eventType,
                    messagingProperties.getSource(), Map.of(Constants.SERVICE_FILTER_KEY, Constants.SERVICE_FILTER_VALUE));
        } catch (Exception e) {
            // The catch covers runtime exceptions as well, so callers see one exception type for
            // every send failure; the text repeats the cause's message.
            throw new WP2MessagingException("Error occurred while sending message: %s".formatted(e.getMessage()), e);
        }
    }
}
