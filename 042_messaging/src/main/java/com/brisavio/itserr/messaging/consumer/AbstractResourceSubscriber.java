package com.brisavio.itserr.messaging.consumer;

import com.brisavio.itserr.messaging.consumer.handler.ConsumerMessageHandler;
import com.brisavio.itserr.messaging.utils.CloudEventUtil;

import io.cloudevents.CloudEvent;

/**
 * Hands each event on as its message key (the resource id the producer gave), its data read as
 * plain JSON values (a map for an object) and its type.
 */
public abstract class AbstractResourceSubscriber implements ConsumerMessageHandler {

    @Override
    public void handleMessage(CloudEvent cloudEvent) throws Exception {
        Object data = CloudEventUtil.readData(cloudEvent, CloudEventUtil.getObjectMapper().constructType(Object.class));
        handleResource(CloudEventUtil.getKey(cloudEvent), data, cloudEvent.getType());
    }

    protected abstract void handleResource(String id, Object data, String type);
}
