package com.brisavio.itserr.messaging.consumer.handler;

import io.cloudevents.CloudEvent;

/**
 * Receives each event of a consumed stream. An exception makes the consumer try the event again,
 * then give it up to the dead-letter stream or the log.
 */
public interface ConsumerMessageHandler {

    void handleMessage(CloudEvent cloudEvent) throws Exception;
}
