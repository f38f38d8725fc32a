/*
 * Forwards notification-created events to Spring's application event publisher, so listeners
 * registered in the context receive them. The publisher is injected through the constructor.
 */
package com.brisavio.itserr.marketplace.notification.bs.event;

import org.springframework.context.ApplicationEventPublisher;
import org.springframework.lang.NonNull;
import org.springframework.stereotype.Component;

@Component
public class NotificationPublisher {

    private final ApplicationEventPublisher publisher;

    public NotificationPublisher(final ApplicationEventPublisher publisher) {
        this.publisher = publisher;
    }

    public void publishCreated(@NonNull final NotificationCreatedEvent event) {
        this.publisher.publishEvent(event);
    }
}
