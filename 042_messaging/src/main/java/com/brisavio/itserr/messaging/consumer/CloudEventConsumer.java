/*
 * Subclasses register a payload type and a callback for each event type through addHandler.
 * handleMessage looks up the incoming event's type, reads the data as the registered JavaType and
 * passes the payload and the event to the callback. An event of an unregistered type returns
 * without error, so the consumer does not retry it.
 */
package com.brisavio.itserr.messaging.consumer;

import com.brisavio.itserr.messaging.consumer.handler.ConsumerMessageHandler;
import com.brisavio.itserr.messaging.utils.CloudEventUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JavaType;

import io.cloudevents.CloudEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import lombok.extern.slf4j.Slf4j;

/**
 * Dispatches each event by its type to the handler added for that type, with the data read as
 * that handler's payload type. Events of other types are skipped.
 */
@Slf4j
public class CloudEventConsumer implements ConsumerMessageHandler {

    /**
     * Keyed by CloudEvent type; a second addHandler for the same type replaces the first.
     */
    private final Map<String, TypedHandler<?>> handlers = new HashMap<>();

    protected <T> void addHandler(String eventType, TypeReference<T> type, BiConsumer<T, CloudEvent> handler) {
        handlers.put(eventType, new TypedHandler<>(CloudEventUtil.getObjectMapper().getTypeFactory().constructType(type), handler));
    }

    @Override
    public void handleMessage(CloudEvent cloudEvent) throws Exception {
        TypedHandler<?> handler = handlers.get(cloudEvent.getType());
        if (handler == null) {
            log.debug("No handler for event type {}, event {} skipped", cloudEvent.getType(), cloudEvent.getId());
            return;
        }
        handler.handle(cloudEvent);
    }

    private record TypedHandler<T>(JavaType type, BiConsumer<T, CloudEvent> handler) {
        void handle(CloudEvent cloudEvent) throws Exception {
            // The payload is null for an event without data; data that does not fit the type
            // throws, and the consumer's retry takes over.
            T payload = CloudEventUtil.readData(cloudEvent, type);
            handler.accept(payload, cloudEvent);
        }
    }
}
