/*
 * Sends the create, update and delete events of an institutional page. The three methods differ
 * only in the configured event type they pass to one shared publish step. The producer is looked
 * up once, at construction, from the registry by its configured name. Every event carries the same
 * source and the same service filter attribute.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.messaging.impl;

import com.brisavio.itserr.marketplace.institutional_page.bs.config.properties.InstitutionalPageBsConfigurationProperties;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.messaging.InstitutionalPageProducer;
import com.brisavio.itserr.marketplace.institutional_page.bs.util.Constants;
import com.brisavio.itserr.messaging.producer.MessageProducer;
import com.brisavio.itserr.messaging.producer.ProducerRegistry;

import java.util.Map;

import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Component;

/**
 * Publishes the institutional pages on the entity stream (producer
 * institutional-page.bs.messaging.institutional-page-producer-name), keyed by page id.
 */
@Component
@Slf4j
public class DefaultInstitutionalPageProducer implements InstitutionalPageProducer {

    private final MessageProducer messageProducer;
    private final InstitutionalPageBsConfigurationProperties.Messaging messagingProperties;

    public DefaultInstitutionalPageProducer(InstitutionalPageBsConfigurationProperties properties,
                                            ProducerRegistry producerRegistry) {
        // Each publish reads the event type and the source from this settings object at the moment
        // of the call.
        this.messagingProperties = properties.getMessaging();
        this.messageProducer = producerRegistry.getMessageProducer(messagingProperties.getInstitutionalPageProducerName());
    }

    @Override
    public void publishCreateEvent(OutputInstitutionalPageDto createdEvent) {
        publish(createdEvent, messagingProperties.getInstitutionalPageCreatedType());
    }

    @Override
    public void publishUpdateEvent(OutputInstitutionalPageDto updatedEvent) {
        publish(updatedEvent, messagingProperties.getInstitutionalPageUpdatedType());
    }

    @Override
    public void publishDeleteEvent(OutputInstitutionalPageDto deletedEvent) {
        publish(deletedEvent, messagingProperties.getInstitutionalPageDeletedType());
    }

    /**
     * The payload is a one-entry map from the page id's string form to the page, so the page id
     * also serves as the message key. A page with a null id throws NullPointerException here,
     * before anything is sent.
     */
    private void publish(OutputInstitutionalPageDto institutionalPage, String eventType) {
        log.debug("Publishing {} of institutional page {}", eventType, institutionalPage.getId());
        messageProducer.publishEvent(Map.of(institutionalPage.getId().toString(), institutionalPage), eventType,
                messagingProperties.getSource(), Map.of(Constants.SERVICE_FILTER_KEY, Constants.SERVICE_FILTER_VALUE));
    }
}
