/*
 * Sends profile events through a message producer looked up by name at construction, choosing in
 * each public method the event type configured for that kind of change. All methods funnel into
 * publish. It keys the payload by the event id, adds the service filter entry and wraps any
 * failure in WP2MessagingException. The bean exists only when messaging.enabled is "true".
 */
package com.brisavio.itserr.marketplace.userprofile.bs.messaging.impl;

import com.brisavio.itserr.marketplace.userprofile.bs.config.properties.UserProfileBsConfigurationProperties;
import com.brisavio.itserr.marketplace.userprofile.bs.messaging.EventProducer;
import com.brisavio.itserr.marketplace.userprofile.bs.util.Constants;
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
 * Publishes the profile events on the event stream (producer user-profile.bs.messaging.event-producer-name),
 * each keyed by its event id, with the type configured for it.
 */
@Slf4j
@Component
@ConditionalOnProperty(name = "messaging.enabled", havingValue = "true")
public class DefaultEventProducer implements EventProducer {

    private final MessageProducer messageProducer;
    private final UserProfileBsConfigurationProperties.Messaging messagingProperties;

    public DefaultEventProducer(UserProfileBsConfigurationProperties properties, ProducerRegistry producerRegistry) {
        this.messagingProperties = properties.getMessaging();
        // Looked up once here and reused by every publish, so a changed producer name takes effect
        // only on a new instance.
        this.messageProducer = producerRegistry.getMessageProducer(messagingProperties.getEventProducerName());
    }

    @Override
    public void publishCreateEvent(@NonNull MessagingEventDto<?> messagingEventDto) {
        // Each publish method differs only in the configured type string it passes. A new event
        // kind needs a new property and a one-line method like these.
        publish(messagingEventDto, messagingProperties.getEventCreatedType());
    }

    @Override
    public void publishUpdateEvent(@NonNull MessagingEventDto<?> messagingEventDto) {
        publish(messagingEventDto, messagingProperties.getEventUpdatedType());
    }

    @Override
    public void publishDeleteEvent(@NonNull MessagingEventDto<?> messagingEventDto) {
        publish(messagingEventDto, messagingProperties.getEventDeletedType());
    }

    @Override
    public void publishUpdateCVEvent(@NonNull MessagingEventDto<?> messagingEventDto) {
        publish(messagingEventDto, messagingProperties.getEventCvUpdatedType());
    }

    @Override
    public void publishUpdateImageEvent(@NonNull MessagingEventDto<?> messagingEventDto) {
        publish(messagingEventDto, messagingProperties.getEventImageUpdatedType());
    }

    @Override
    public void publishUpdateLanguageEvent(@NonNull MessagingEventDto<?> messagingEventDto) {
        publish(messagingEventDto, messagingProperties.getEventLanguageUpdatedType());
    }

    @Override
    public void publishInterestsEvent(@NonNull MessagingEventDto<?> messagingEventDto) {
        publish(messagingEventDto, messagingProperties.getEventInterestsType());
    }

    @Override
    public void publishCatalogInterestsEvent(@NonNull MessagingEventDto<?> messagingEventDto) {
        publish(messagingEventDto, messagingProperties.getEventCatalogInterestsType());
    }

    @Override
    public void publishEndorsementEvent(@NonNull MessagingEventDto<?> messagingEventDto) {
        publish(messagingEventDto, messagingProperties.getEventEndorsementType());
    }

    private void publish(MessagingEventDto<?> messagingEventDto, String eventType) {
        // The try covers the log line too, so an exception from getId, getQueueName or
        // publishEvent surfaces as the same wrapped error.
        try {
            log.debug("Sending {} on {} for {}", eventType, messageProducer.getQueueName(), messagingEventDto.getId());
            // Map.of rejects a null key, so an event with no id throws NullPointerException here,
            // which the catch wraps. The last map is the fixed filter entry sent with each event.
            messageProducer.publishEvent(Map.of(messagingEventDto.getId(), messagingEventDto), eventType,
                    messagingProperties.getSource(), Map.of(Constants.SERVICE_FILTER_KEY, Constants.SERVICE_FILTER_VALUE));
        } catch (Exception e) {
            // The original exception is kept as the cause and its message is copied. A cause with
            // a null message gives "Error occurred while sending message: null".
            throw new WP2MessagingException("Error occurred while sending message: %s".formatted(e.getMessage()), e);
        }
    }
}
