/*
 * Publishes discussions as resource events, but only when the property messaging.enabled is
 * "true". The constructor reads the messaging settings and fetches a MessageProducer from the
 * registry by the configured producer name. Each public method picks the configured created,
 * updated or deleted event type and hands off to publish. publish wraps the discussion in a
 * one-entry map keyed by its id string, adds a fixed service filter property, and sends it with
 * the configured source.
 */
package com.brisavio.itserr.marketplace.discussion.bs.messaging.producer.impl;

import com.brisavio.itserr.marketplace.discussion.bs.config.properties.DiscussionBsConfigurationProperties;
import com.brisavio.itserr.marketplace.discussion.bs.dto.DiscussionDTO;
import com.brisavio.itserr.marketplace.discussion.bs.messaging.producer.ResourceProducer;
import com.brisavio.itserr.marketplace.discussion.bs.utils.Constants;
import com.brisavio.itserr.messaging.exception.WP2MessagingException;
import com.brisavio.itserr.messaging.producer.MessageProducer;
import com.brisavio.itserr.messaging.producer.ProducerRegistry;

import java.util.Map;

import lombok.extern.slf4j.Slf4j;

import org.jetbrains.annotations.NotNull;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.lang.NonNull;
import org.springframework.stereotype.Component;

@Component
@Slf4j
@ConditionalOnProperty(name = "messaging.enabled", havingValue = "true")
public class DefaultResourceProducer implements ResourceProducer {
    private final MessageProducer messageProducer;

    private final DiscussionBsConfigurationProperties.MessagingProperties messagingProperties;

    public DefaultResourceProducer(DiscussionBsConfigurationProperties bsConfigurationProperties, ProducerRegistry producerRegistry) {
        this.messagingProperties = bsConfigurationProperties.getMessaging();
        // Resolved once here, so every publish goes through the same producer and its queue.
        this.messageProducer = producerRegistry.getMessageProducer(messagingProperties.getProducerName());
    }

    @Override
    public void publishCreatedResource(@NotNull DiscussionDTO resource) {
        // The event types come from configuration, so the three public methods differ only in the
        // string they pass.
        publish(resource, messagingProperties.getResourceCreatedType());
    }

    @Override
    public void publishUpdatedResource(@NotNull DiscussionDTO resource) {
        publish(resource, messagingProperties.getResourceUpdatedType());
    }

    @Override
    public void publishDeletedResource(@NotNull DiscussionDTO resource) {
        publish(resource, messagingProperties.getResourceDeletedType());
    }

    private void publish(@NonNull DiscussionDTO resource, @NonNull String eventType) {
        try {
            // A null id fails here and, like any send error, is caught below; Map.of also rejects
            // null keys or values.
            final Map<String, DiscussionDTO> messageMap = Map.of(resource.getId().toString(), resource);
            final Map<String, String> filterProperties = Map.of(Constants.SERVICE_FILTER_KEY, Constants.SERVICE_FILTER_VALUE);
            log.debug("Sending message on {}, messageMap: {}, eventType: {}, source: {}, filterProperties: {}",
                    messageProducer.getQueueName(), messageMap, eventType, messagingProperties.getSource(), filterProperties);
            messageProducer.publishEvent(messageMap, eventType, messagingProperties.getSource(), filterProperties);
            log.info("Successfully published message for resource with id: {}", resource.getId());
        } catch (Exception e) {
            final String errorMessage = "Error occurred while sending message: %s".formatted(e.getMessage());
            throw new WP2MessagingException(errorMessage);
        }

    }
}
