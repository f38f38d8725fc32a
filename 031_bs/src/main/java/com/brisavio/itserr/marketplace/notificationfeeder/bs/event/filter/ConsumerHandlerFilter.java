package com.brisavio.itserr.marketplace.notificationfeeder.bs.event.filter;

import com.brisavio.itserr.marketplace.notificationfeeder.bs.event.NotificationConsumerMessageHandler;

import io.cloudevents.CloudEvent;

import org.springframework.lang.NonNull;

/**
 * A functional interface which can be used to filter the events
 * accepted by given consumer message handlers.
 */
@FunctionalInterface
public interface ConsumerHandlerFilter {

    /**
     * Checks whether the given consumer message handler supports the provided CloudEvent.
     * This is a general contract which can be used to filter events.
     *
     * @param consumerHandler The consumer message handler to check for support.
     * @param event           The CloudEvent to check for support by the consumer message handler.
     * @return true if the consumer message handler supports the given event, false otherwise.
     */
    boolean supports(@NonNull final NotificationConsumerMessageHandler consumerHandler,
                     @NonNull final CloudEvent event);
}
