/*
 * Fans each event from one stream out to the handlers registered for it. addHandler may run while
 * events are being dispatched, so both sides lock on the handlers set and dispatch works on a copy
 * taken under that lock. Before calling a handler, the filter registry is asked whether that
 * handler accepts the event.
 */
package com.brisavio.itserr.marketplace.notificationfeeder.bs.event;

import com.brisavio.itserr.marketplace.notificationfeeder.bs.event.filter.ConsumerHandlerFilterRegistry;
import com.brisavio.itserr.messaging.consumer.handler.ConsumerMessageHandler;

import io.cloudevents.CloudEvent;
import io.cloudevents.CloudEventData;

import java.util.HashSet;
import java.util.Set;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

/**
 * Convenience {@link ConsumerMessageHandler} implementation that receives messages from a stream and forwards them to a set
 * of registered {@link NotificationConsumerMessageHandler} instances. This also allows for dynamic registration of
 * handlers.
 */
@RequiredArgsConstructor
@Slf4j
public class StreamMultiplexerConsumerMessageHandler implements ConsumerMessageHandler {

    @Getter
    private final String stream;
    /**
     * Guarded by its own monitor and never iterated outside that lock.
     */
    private final Set<NotificationConsumerMessageHandler> handlers = new HashSet<>();

    private final ConsumerHandlerFilterRegistry handlersFilterRegistry;

    public void addHandler(JsonNotificationConsumerMessageHandler handler) {
        synchronized (handlers) {
            handlers.add(handler);
        }
    }

    @Override
    public void handleMessage(CloudEvent cloudEvent) {

        CloudEventData rawData = cloudEvent.getData();
        if (rawData == null) {
            return;
        }

        // The body is decoded to text only at trace level, because that is the only place it is
        // logged.
        if (log.isTraceEnabled()) {
            String data = new String(rawData.toBytes());
            log.trace("Received event: id={}, stream={}, type={}, message={}", cloudEvent.getId(),
                    stream, cloudEvent.getType(), data);
        } else {
            log.debug("Received event: id={}, stream={}, type={}", cloudEvent.getId(),
                    stream, cloudEvent.getType());
        }

        // Copying under the lock lets handlers run without holding it. A handler added in the
        // meantime cannot break the loop with a ConcurrentModificationException and only sees
        // later events. HashSet order means handlers run in no fixed order.
        Set<NotificationConsumerMessageHandler> snapshot;
        synchronized (handlers) {
            snapshot = new HashSet<>(handlers);
        }

        for (var handler : snapshot) {
            // Catching per handler means one failing handler or filter check does not stop the
            // rest from seeing the event.
            try {
                var handlerName = handler.getName();

                if (handlersFilterRegistry.supports(handler, cloudEvent)) {
                    log.trace("Propagating to handler {}", handlerName);

                    handler.handleMessage(cloudEvent);
                } else {
                    log.trace("Skipping handler {} (does not support event)", handlerName);
                }
            } catch (Exception e) {
                log.error("Error handling event: stream={}", stream, e);
            }
        }

    }

}
