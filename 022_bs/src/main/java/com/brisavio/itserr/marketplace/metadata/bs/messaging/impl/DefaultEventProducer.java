/*
 * Publishes metadata resource events to a message broker through a producer looked up by name in
 * the shared messaging library. Each public method only chooses the event type string configured
 * for its action, then hands off to one private routine. That routine wraps the event in a
 * single-entry map keyed by the event id, adds a fixed service filter property and the configured
 * source, and sends it. Spring registers the class only when messaging.enabled is "true".
 */
package com.brisavio.itserr.marketplace.metadata.bs.messaging.impl;

import com.brisavio.itserr.marketplace.metadata.bs.config.MetadataBsConfigurationProperties;
import com.brisavio.itserr.marketplace.metadata.bs.constants.Constants;
import com.brisavio.itserr.marketplace.metadata.bs.messaging.EventProducer;
import com.brisavio.itserr.messaging.dto.MessagingEventDto;
import com.brisavio.itserr.messaging.exception.WP2MessagingException;
import com.brisavio.itserr.messaging.producer.MessageProducer;
import com.brisavio.itserr.messaging.producer.ProducerRegistry;

import java.util.Map;

import lombok.extern.slf4j.Slf4j;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.lang.NonNull;
import org.springframework.stereotype.Component;

@Component
@ConditionalOnProperty(name = "messaging.enabled", havingValue = "true")
@Slf4j
public class DefaultEventProducer implements EventProducer {

    /**
     * Resolved once, in the constructor, so every publish goes through this one producer and its
     * queue.
     */
    private final MessageProducer messageProducer;
    private final MetadataBsConfigurationProperties.Messaging messagingProperties;

    /**
     * The producer name is read from configuration and looked up a single time at bean creation;
     * changing the configured name later has no effect on a running bean.
     */
    public DefaultEventProducer(final MetadataBsConfigurationProperties metadataBsConfigurationProperties,
                                final ProducerRegistry producerRegistry) {
        messagingProperties = metadataBsConfigurationProperties.getMessaging();
        messageProducer = producerRegistry.getMessageProducer(messagingProperties.getEventProducerName());
    }


    @Override
    public void publishCreateEvent(@NonNull final MessagingEventDto<?> eventDto) {
        publish(eventDto, messagingProperties.getResourceCreatedEventType());
    }

    @Override
    public void publishUpdateEvent(@NonNull final MessagingEventDto<?> eventDto) {
        publish(eventDto, messagingProperties.getResourceUpdatedEventType());
    }

    @Override
    public void publishDeleteEvent(@NonNull final MessagingEventDto<?> eventDto) {
        publish(eventDto, messagingProperties.getResourceDeletedEventType());
    }

    @Override
    public void publishStatusEvent(@NonNull final MessagingEventDto<?> eventDto) {
        publish(eventDto, messagingProperties.getResourceStatusEventType());
    }

    @Override
    public void publishModerationRequested(@NonNull final MessagingEventDto<?> eventDto) {
        publish(eventDto, messagingProperties.getResourceModerationRequested());
    }

    /**
     * Shared by all five public methods; only the eventType argument differs between them, while
     * the source and filter properties come from the same configuration every time.
     */
    private void publish(@NonNull final MessagingEventDto<?> eventDto,
                         @NonNull final String eventType) {
        try {
            // Map.of rejects a null key or value with NullPointerException, so an event with a
            // null id fails here, and that failure is then caught and wrapped below like any send
            // failure.
            Map<String, MessagingEventDto<?>> messageMap = Map.of(eventDto.getId(), eventDto);
            // Every message carries the same single filter entry built from the two constants,
            // whatever the event type.
            Map<String, String> filterProperties = Map.of(Constants.SERVICE_FILTER_KEY, Constants.SERVICE_FILTER_VALUE);
            log.debug("Sending message on {}, messageMap: {}, eventType: {}, source: {}, filterProperties: {}",
                    messageProducer.getQueueName(), messageMap, eventType, messagingProperties.getSource(), filterProperties);
            messageProducer.publishEvent(messageMap, eventType, messagingProperties.getSource(), filterProperties);
            log.info("Successfully published event message for resource with id: {}", eventDto.getId());
        } catch (Exception e) {
            // Any exception, checked or runtime, is rethrown as WP2MessagingException with the
            // original kept as cause, so callers only need to handle that one type.
            String errorMessage = "Error occurred while sending event message: %s".formatted(e.getMessage());
            throw new WP2MessagingException(errorMessage, e);
        }
    }
}
