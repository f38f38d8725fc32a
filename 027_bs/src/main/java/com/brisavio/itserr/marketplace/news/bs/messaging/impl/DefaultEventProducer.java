/*
 * Turns each of the three EventProducer calls into one publish on a single producer, which is
 * looked up once by name in the constructor. The three calls differ only in the configured event
 * type they pass. The bean is created only when messaging.enabled is true; otherwise no bean of
 * this class exists. Each message carries the configured source and one header that pairs the
 * service filter key with its value. Any failure inside publish, including a null id, surfaces as
 * WP2MessagingException with the cause kept.
 */
package com.brisavio.itserr.marketplace.news.bs.messaging.impl;

import static com.brisavio.itserr.marketplace.news.bs.util.Constants.SERVICE_FILTER_KEY;
import static com.brisavio.itserr.marketplace.news.bs.util.Constants.SERVICE_FILTER_VALUE;

import com.brisavio.itserr.marketplace.news.bs.config.properties.NewsBsConfigurationProperties;
import com.brisavio.itserr.marketplace.news.bs.messaging.EventProducer;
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
 * Publishes the news events on the event stream (producer news.bs.messaging.event-producer-name),
 * each keyed by its event id (the news id), with the type configured for it.
 */
@Slf4j
@Component
@ConditionalOnProperty(name = "messaging.enabled", havingValue = "true")
public class DefaultEventProducer implements EventProducer {

    /**
     * Resolved once from the registry in the constructor and shared by the three publish methods.
     */
    private final MessageProducer messageProducer;
    private final NewsBsConfigurationProperties.Messaging messagingProperties;

    public DefaultEventProducer(NewsBsConfigurationProperties properties, ProducerRegistry producerRegistry) {
        this.messagingProperties = properties.getMessaging();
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

    private void publish(MessagingEventDto<?> messagingEventDto, String eventType) {
        try {
            log.debug("Sending {} on {} for {}", eventType, messageProducer.getQueueName(), messagingEventDto.getId());
            // Map.of rejects a null key or value with NullPointerException, so an event without an
            // id fails here; the catch below wraps that too.
            messageProducer.publishEvent(Map.of(messagingEventDto.getId(), messagingEventDto), eventType,
                    messagingProperties.getSource(), Map.of(SERVICE_FILTER_KEY, SERVICE_FILTER_VALUE));
        } catch (Exception e) {
            // The cause's message is copied into the new message and the cause itself is kept, so
            // callers see one exception type for any sending error.
            throw new WP2MessagingException("Error occurred while sending message: %s".formatted(e.getMessage()), e);
        }
    }
}
