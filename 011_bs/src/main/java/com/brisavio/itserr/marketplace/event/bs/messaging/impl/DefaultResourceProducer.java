/*
 * Publishes the full OutputEventDto for create, update and delete, using the producer looked up
 * under producer-name. The three public methods only choose the configured type. publish keys the
 * single-entry payload map by the string form of the event id and adds the configured source and
 * the service-filter map. It wraps any failure in WP2MessagingException. The bean is active only
 * with messaging.enabled=true.
 */
package com.brisavio.itserr.marketplace.event.bs.messaging.impl;

import com.brisavio.itserr.marketplace.event.bs.configuration.properties.EventBsConfigurationProperties;
import com.brisavio.itserr.marketplace.event.bs.dto.OutputEventDto;
import com.brisavio.itserr.marketplace.event.bs.messaging.ResourceProducer;
import com.brisavio.itserr.marketplace.event.bs.util.Constants;
import com.brisavio.itserr.messaging.exception.WP2MessagingException;
import com.brisavio.itserr.messaging.producer.MessageProducer;
import com.brisavio.itserr.messaging.producer.ProducerRegistry;

import java.util.Map;

import lombok.extern.slf4j.Slf4j;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.lang.NonNull;
import org.springframework.stereotype.Component;

/**
 * Publishes the events themselves on the resource stream (producer event.bs.messaging.producer-name),
 * keyed by event id; search-bs indexes them from there.
 */
@Slf4j
@Component
@ConditionalOnProperty(name = "messaging.enabled", havingValue = "true")
public class DefaultResourceProducer implements ResourceProducer {

    private final MessageProducer messageProducer;
    private final EventBsConfigurationProperties.Messaging messagingProperties;

    public DefaultResourceProducer(EventBsConfigurationProperties properties, ProducerRegistry producerRegistry) {
        this.messagingProperties = properties.getMessaging();
        // Uses getProducerName, whereas DefaultEventProducer uses getEventProducerName, so
        // resource payloads and event notifications leave through different producers and reach
        // different streams.
        this.messageProducer = producerRegistry.getMessageProducer(messagingProperties.getProducerName());
    }

    @Override
    public void publishCreatedResource(@NonNull OutputEventDto outputEventDto) {
        publish(outputEventDto, messagingProperties.getResourceCreatedType());
    }

    @Override
    public void publishUpdatedResource(@NonNull OutputEventDto outputEventDto) {
        publish(outputEventDto, messagingProperties.getResourceUpdatedType());
    }

    @Override
    public void publishDeletedResource(@NonNull OutputEventDto outputEventDto) {
        publish(outputEventDto, messagingProperties.getResourceDeletedType());
    }

    private void publish(OutputEventDto outputEventDto, String eventType) {
        try {
            log.debug("Sending {} on {} for event {}", eventType, messageProducer.getQueueName(), outputEventDto.getId());
            // A null id makes getId().toString() throw NullPointerException before Map.of runs,
            // and the catch below turns that into WP2MessagingException rather than sending a
            // message.
            messageProducer.publishEvent(Map.of(outputEventDto.getId().toString(), outputEventDto), eventType,
                    messagingProperties.getSource(), Map.of(Constants.SERVICE_FILTER_KEY, Constants.SERVICE_FILTER_VALUE));
        } catch (Exception e) {
            throw new WP2MessagingException("Error occurred while sending message: %s".formatted(e.getMessage()), e);
        }
    }
}
