/*
 * Mirrors DefaultEventProducer for the resource stream: each public method only chooses its
 * configured resource type, and publish sends the news detail itself as the payload. The producer
 * is looked up once in the constructor, and the bean exists only when messaging.enabled is true.
 * Each message carries the configured source and the same service filter header as the event
 * producer. Errors raised while sending are rethrown as WP2MessagingException with the cause
 * attached.
 */
package com.brisavio.itserr.marketplace.news.bs.messaging.impl;

import static com.brisavio.itserr.marketplace.news.bs.util.Constants.SERVICE_FILTER_KEY;
import static com.brisavio.itserr.marketplace.news.bs.util.Constants.SERVICE_FILTER_VALUE;

import com.brisavio.itserr.marketplace.news.bs.config.properties.NewsBsConfigurationProperties;
import com.brisavio.itserr.marketplace.news.bs.dto.OutputNewsDetailDto;
import com.brisavio.itserr.marketplace.news.bs.messaging.ResourceProducer;
import com.brisavio.itserr.messaging.exception.WP2MessagingException;
import com.brisavio.itserr.messaging.producer.MessageProducer;
import com.brisavio.itserr.messaging.producer.ProducerRegistry;

import java.util.Map;

import lombok.extern.slf4j.Slf4j;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.lang.NonNull;
import org.springframework.stereotype.Component;

/**
 * Publishes the news on the resource stream (producer news.bs.messaging.producer-name), keyed by
 * news id; search-bs indexes them from there. A deleted news carries its id only.
 */
@Slf4j
@Component
@ConditionalOnProperty(name = "messaging.enabled", havingValue = "true")
public class DefaultResourceProducer implements ResourceProducer {

    private final MessageProducer messageProducer;
    private final NewsBsConfigurationProperties.Messaging messagingProperties;

    public DefaultResourceProducer(NewsBsConfigurationProperties properties, ProducerRegistry producerRegistry) {
        this.messagingProperties = properties.getMessaging();
        // Uses producer-name, not event-producer-name, and the type getters differ from the event
        // producer's as well, so the two producers are configured independently.
        this.messageProducer = producerRegistry.getMessageProducer(messagingProperties.getProducerName());
    }

    @Override
    public void publishCreatedResource(@NonNull OutputNewsDetailDto news) {
        publish(news, messagingProperties.getResourceCreatedType());
    }

    @Override
    public void publishUpdatedResource(@NonNull OutputNewsDetailDto news) {
        publish(news, messagingProperties.getResourceUpdatedType());
    }

    @Override
    public void publishDeletedResource(@NonNull OutputNewsDetailDto news) {
        // Same publish path as create and update; only the configured type differs.
        publish(news, messagingProperties.getResourceDeletedType());
    }

    private void publish(OutputNewsDetailDto news, String eventType) {
        try {
            log.debug("Sending {} on {} for news {}", eventType, messageProducer.getQueueName(), news.getId());
            // The key is the id's string form. A null id throws NullPointerException on toString,
            // and the catch below wraps it like any other sending error.
            messageProducer.publishEvent(Map.of(news.getId().toString(), news), eventType,
                    messagingProperties.getSource(), Map.of(SERVICE_FILTER_KEY, SERVICE_FILTER_VALUE));
        } catch (Exception e) {
            throw new WP2MessagingException("Error occurred while sending message: %s".formatted(e.getMessage()), e);
        }
    }
}
