/*
 * Sends every outgoing favourite-user message through one MessageProducer resolved when the bean
 * is built, and each method picks its event type from MessagingProperties. All methods go through
 * publish, which puts the message in a one-entry map, adds the configured source and a fixed
 * service filter, and turns any failure into WP2MessagingException. The bean exists only when
 * messaging.enabled is true.
 */
package com.brisavio.itserr.marketplace.favourite.user.bs.messaging.impl;

import com.brisavio.itserr.marketplace.favourite.user.bs.config.FavouriteUserBsProperties;
import com.brisavio.itserr.marketplace.favourite.user.bs.config.MessagingProperties;
import com.brisavio.itserr.marketplace.favourite.user.bs.messaging.EventProducer;
import com.brisavio.itserr.marketplace.favourite.user.bs.messaging.dto.FavouriteItemMessageBodyDto;
import com.brisavio.itserr.marketplace.favourite.user.bs.messaging.dto.ResourceByFolloweeMessageBodyDto;
import com.brisavio.itserr.messaging.dto.MessagingEventDto;
import com.brisavio.itserr.messaging.dto.UntypedMessagingEventDto;
import com.brisavio.itserr.messaging.exception.WP2MessagingException;
import com.brisavio.itserr.messaging.producer.MessageProducer;
import com.brisavio.itserr.messaging.producer.ProducerRegistry;

import java.util.Map;

import lombok.extern.slf4j.Slf4j;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

/**
 * Publishes on the favourite-user event stream (producer favourite-user.bs.messaging.event-producer-name),
 * each message keyed by its id, with the type configured for it.
 */
@Slf4j
@Component
@ConditionalOnProperty(name = "messaging.enabled", havingValue = "true")
public class DefaultEventProducer implements EventProducer {

    /**
     * This filter is attached to every message. Map.of makes it immutable, so one instance serves
     * every call.
     */
    private static final Map<String, String> SERVICE_FILTER = Map.of("service", "favourite-user");

    private final MessageProducer messageProducer;
    private final MessagingProperties messagingProperties;

    /**
     * The producer is looked up by name once here and reused for every publish.
     */
    public DefaultEventProducer(FavouriteUserBsProperties properties, ProducerRegistry producerRegistry) {
        this.messagingProperties = properties.messaging();
        this.messageProducer = producerRegistry.getMessageProducer(messagingProperties.eventProducerName());
    }

    @Override
    public void publishFavouriteItemCreatedEvent(FavouriteItemMessageBodyDto message) {
        publish(message, messagingProperties.favouriteItemCreatedEventType());
    }

    @Override
    public void publishFavouriteItemUpdatedEvent(FavouriteItemMessageBodyDto message) {
        publish(message, messagingProperties.favouriteItemUpdatedEventType());
    }

    @Override
    public void publishFavouriteItemDeletedEvent(FavouriteItemMessageBodyDto message) {
        publish(message, messagingProperties.favouriteItemDeletedEventType());
    }

    @Override
    public void publishResourceCreatedByFolloweeEvent(ResourceByFolloweeMessageBodyDto message) {
        publish(message, messagingProperties.resourceCreatedByFolloweeEventType());
    }

    @Override
    public void publishFavouriteItemDetailUpdatedEvent(String context, UntypedMessagingEventDto message) {
        // The context is only logged, and the message is republished as received under the
        // detail-updated type.
        log.debug("Followers of the {} item {} told of its update", context, message.getId());
        publish(message, messagingProperties.favouriteItemDetailUpdatedEventType());
    }

    /**
     * The wildcard lets the typed favourite messages and the untyped passed-on event share one
     * path.
     */
    private void publish(MessagingEventDto<?> message, String eventType) {
        try {
            log.debug("Sending {} on {} for {}", eventType, messageProducer.getQueueName(), message.getId());
            // Map.of rejects a null key, so a message without an id fails here and surfaces as
            // WP2MessagingException.
            messageProducer.publishEvent(Map.of(message.getId(), message), eventType, messagingProperties.source(),
                    SERVICE_FILTER);
        } catch (Exception e) {
            // Catching Exception wraps runtime failures too, so callers get one exception type,
            // and the cause is kept.
            throw new WP2MessagingException("Error occurred while sending message: %s".formatted(e.getMessage()), e);
        }
    }
}
