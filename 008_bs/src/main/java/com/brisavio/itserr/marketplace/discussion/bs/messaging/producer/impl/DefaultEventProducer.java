/*
 * Publishes discussion messaging events through one message producer, looked up by name at
 * construction. Each public method only picks the event type from the messaging properties
 * (created, updated, deleted or thread-created) and hands the payload to publish. publish keys the
 * message by the payload id, adds the service filter property and sends it with the configured
 * source.
 */
package com.brisavio.itserr.marketplace.discussion.bs.messaging.producer.impl;

import com.brisavio.itserr.marketplace.discussion.bs.config.properties.DiscussionBsConfigurationProperties;
import com.brisavio.itserr.marketplace.discussion.bs.messaging.producer.EventProducer;
import com.brisavio.itserr.marketplace.discussion.bs.utils.Constants;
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
 * Publishes the discussion events on the event producer, keyed by the event id. Registered only
 * when messaging.enabled is true, like DefaultResourceProducer.
 */
@Component
@Slf4j
@ConditionalOnProperty(name = "messaging.enabled", havingValue = "true")
public class DefaultEventProducer implements EventProducer {

    private final MessageProducer messageProducer;

    private final DiscussionBsConfigurationProperties.MessagingProperties messagingProperties;

    /**
     * The producer named in the messaging properties is resolved from ProducerRegistry once here
     * and reused for every publish.
     */
    public DefaultEventProducer(DiscussionBsConfigurationProperties bsConfigurationProperties, ProducerRegistry producerRegistry) {
        this.messagingProperties = bsConfigurationProperties.getMessaging();
        this.messageProducer = producerRegistry.getMessageProducer(messagingProperties.getEventProducerName());
    }

    @Override
    public void publishCreatedEvent(@NonNull MessagingEventDto<?> eventPayload) {
        publish(eventPayload, messagingProperties.getResourceCreatedEventType());
    }

    @Override
    public void publishUpdatedEvent(@NonNull MessagingEventDto<?> eventPayload) {
        publish(eventPayload, messagingProperties.getResourceUpdatedEventType());
    }

    @Override
    public void publishDeletedEvent(@NonNull MessagingEventDto<?> eventPayload) {
        publish(eventPayload, messagingProperties.getResourceDeletedEventType());
    }

    @Override
    public void publishThreadCreatedEvent(@NonNull MessagingEventDto<?> eventPayload) {
        publish(eventPayload, messagingProperties.getResourceThreadCreatedEventType());
    }

    /**
     * Any failure, including one raised by the producer, is rethrown as the unchecked
     * WP2MessagingException carrying the cause's message. Callers therefore see a runtime
     * exception rather than a silent drop.
     */
    private void publish(@NonNull MessagingEventDto<?> eventPayload, @NonNull String eventType) {
        try {
            // Map.of rejects a null key, so a payload without an id fails here and ends in the
            // catch below. The single entry makes the event id the message key, which the tests
            // read back as the key.
            final Map<String, MessagingEventDto<?>> messageMap = Map.of(eventPayload.getId(), eventPayload);
            // Every event carries the same fixed filter pair from Constants.
            final Map<String, String> filterProperties = Map.of(Constants.SERVICE_FILTER_KEY, Constants.SERVICE_FILTER_VALUE);
            log.debug("Sending event on {}, messageMap: {}, eventType: {}, source: {}, filterProperties: {}",
                    messageProducer.getQueueName(), messageMap, eventType, messagingProperties.getSource(), filterProperties);
            messageProducer.publishEvent(messageMap, eventType, messagingProperties.getSource(), filterProperties);
            // Logged only after publishEvent returns without throwing.
            log.info("Successfully published event message with id: {}", eventPayload.getId());
        } catch (Exception e) {
            throw new WP2MessagingException("Error occurred while sending event message: %s".formatted(e.getMessage()), e);
        }
    }
}
