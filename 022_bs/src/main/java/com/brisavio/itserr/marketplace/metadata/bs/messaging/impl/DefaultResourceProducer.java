/*
 * Sends a metadata as a resource message through one MessageProducer, which is taken from
 * ProducerRegistry when the bean is built. Approval and deletion share the same publish path and
 * differ only in the configured message type. Any failure while building or sending the message
 * comes out as a WP2MessagingException.
 */
package com.brisavio.itserr.marketplace.metadata.bs.messaging.impl;

import com.brisavio.itserr.marketplace.metadata.bs.config.MetadataBsConfigurationProperties;
import com.brisavio.itserr.marketplace.metadata.bs.constants.Constants;
import com.brisavio.itserr.marketplace.metadata.bs.dto.OutputMetadataDto;
import com.brisavio.itserr.marketplace.metadata.bs.messaging.ResourceProducer;
import com.brisavio.itserr.messaging.exception.WP2MessagingException;
import com.brisavio.itserr.messaging.producer.MessageProducer;
import com.brisavio.itserr.messaging.producer.ProducerRegistry;

import java.util.Map;

import lombok.extern.slf4j.Slf4j;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.lang.NonNull;
import org.springframework.stereotype.Component;

/**
 * Only created when messaging.enabled is "true": publishes the metadata, keyed by its id, through
 * the producer named by metadata.bs.messaging.producer-name.
 */
@Component
@ConditionalOnProperty(name = "messaging.enabled", havingValue = "true")
@Slf4j
public class DefaultResourceProducer implements ResourceProducer {

    /**
     * Resolved once in the constructor, so a change of producer name needs a new bean.
     */
    private final MessageProducer messageProducer;
    private final MetadataBsConfigurationProperties.Messaging messagingProperties;

    public DefaultResourceProducer(final MetadataBsConfigurationProperties metadataBsConfigurationProperties,
                                   final ProducerRegistry producerRegistry) {
        messagingProperties = metadataBsConfigurationProperties.getMessaging();
        // The producer name must be configured; the lookup happens before any message is sent.
        messageProducer = producerRegistry.getMessageProducer(messagingProperties.getProducerName());
    }

    @Override
    public void publishApprovedResource(@NonNull final OutputMetadataDto resource) {
        // An approved metadata is sent with the configured resource-created type.
        publish(resource, messagingProperties.getResourceCreatedType());
    }

    @Override
    public void publishDeletedResource(@NonNull final OutputMetadataDto resource) {
        // A deleted metadata is sent with the configured resource-deleted type.
        publish(resource, messagingProperties.getResourceDeletedType());
    }

    private void publish(@NonNull final OutputMetadataDto resource, @NonNull final String type) {
        try {
            // The message is a one-entry map from the id's text to the metadata. Map.of rejects
            // nulls, so a null id fails here.
            Map<String, OutputMetadataDto> messageMap = Map.of(resource.getId().toString(), resource);
            // Attaches the service filter pair defined in Constants to every message.
            Map<String, String> filterProperties = Map.of(Constants.SERVICE_FILTER_KEY, Constants.SERVICE_FILTER_VALUE);
            log.debug("Sending message on {}, messageMap: {}, type: {}, source: {}, filterProperties: {}",
                    messageProducer.getQueueName(), messageMap, type, messagingProperties.getSource(), filterProperties);
            messageProducer.publishEvent(messageMap, type, messagingProperties.getSource(), filterProperties);
            log.info("Successfully published resource message for resource with id: {}", resource.getId());
        } catch (Exception e) {
            throw new WP2MessagingException("Error occurred while sending resource message: %s".formatted(e.getMessage()), e);
        }
    }
}
