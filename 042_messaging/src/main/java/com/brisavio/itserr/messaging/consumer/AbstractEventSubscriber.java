package com.brisavio.itserr.messaging.consumer;

import com.brisavio.itserr.messaging.consumer.handler.ConsumerMessageHandler;
import com.brisavio.itserr.messaging.utils.CloudEventUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JavaType;

import io.cloudevents.CloudEvent;

import java.io.IOException;

/**
 * Hands each event's data to the subscriber read as the given type, or, when the data does not
 * fit that type, as it was sent (a map, list, text or number), so the subscriber can tell.
 */
public abstract class AbstractEventSubscriber implements ConsumerMessageHandler {

    private final JavaType eventType;

    protected AbstractEventSubscriber(TypeReference<?> typeReference) {
        this.eventType = CloudEventUtil.getObjectMapper().getTypeFactory().constructType(typeReference);
    }

    @Override
    public void handleMessage(CloudEvent cloudEvent) throws Exception {
        Object eventData;
        try {
            eventData = CloudEventUtil.readData(cloudEvent, eventType);
        } catch (IOException e) {
            eventData = CloudEventUtil.readData(cloudEvent, CloudEventUtil.getObjectMapper().constructType(Object.class));
        }
        handleEvent(eventData, cloudEvent);
    }

    protected abstract <V> void handleEvent(V eventData, CloudEvent cloudEvent);
}
