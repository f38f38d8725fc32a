/*
 * Holds the producers built from the settings under their configured names and hands one out by
 * name, throwing on an unknown name.
 */
package com.brisavio.itserr.messaging.producer;

import com.brisavio.itserr.messaging.exception.WP2MessagingException;

import java.util.Map;

/**
 * The configured producers by name.
 */
public class ProducerRegistry {

    private final Map<String, MessageProducer> producers;

    public ProducerRegistry(Map<String, MessageProducer> producers) {
        // The copy cannot be changed, and Map.copyOf rejects a null name or producer.
        this.producers = Map.copyOf(producers);
    }

    public MessageProducer getMessageProducer(String producerName) {
        MessageProducer producer = producers.get(producerName);
        if (producer == null) {
            throw new WP2MessagingException("No messaging producer named " + producerName);
        }
        return producer;
    }
}
