package com.brisavio.itserr.messaging.consumer;

import com.brisavio.itserr.messaging.consumer.handler.ConsumerMessageHandler;
import com.brisavio.itserr.messaging.utils.CloudEventUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JavaType;

import io.cloudevents.CloudEvent;

/**
 * Reads every event's data as one type; the payload is null for an event without data.
 *
 * @param <T> the payload type
 */
public abstract class AbstractSimpleCloudEventConsumer<T> implements ConsumerMessageHandler {

    private final JavaType payloadType;

    protected AbstractSimpleCloudEventConsumer(TypeReference<T> typeReference) {
        this.payloadType = CloudEventUtil.getObjectMapper().getTypeFactory().constructType(typeReference);
    }

    @Override
    public void handleMessage(CloudEvent cloudEvent) throws Exception {
        T payload = CloudEventUtil.readData(cloudEvent, payloadType);
        handleEvent(payload, cloudEvent);
    }

    protected abstract void handleEvent(T payload, CloudEvent event);
}
