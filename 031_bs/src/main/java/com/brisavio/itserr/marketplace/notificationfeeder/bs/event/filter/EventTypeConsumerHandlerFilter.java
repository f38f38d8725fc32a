/*
 * Accepts an event for a handler when the event's CloudEvent type is among the event types
 * configured for the handler's notification, looked up in the bus settings by the handler's name.
 * A missing notification entry, or a null or empty event-types list, falls back to the handler's
 * own notification type. For example, a notification of type x with no event-types takes only
 * events of type x.
 */
package com.brisavio.itserr.marketplace.notificationfeeder.bs.event.filter;

import com.brisavio.itserr.marketplace.notificationfeeder.bs.config.properties.BusNotificationProperties;
import com.brisavio.itserr.marketplace.notificationfeeder.bs.config.properties.NotificationsConfigurationProperties;
import com.brisavio.itserr.marketplace.notificationfeeder.bs.event.NotificationConsumerMessageHandler;

import io.cloudevents.CloudEvent;

import java.util.List;
import java.util.Optional;

import lombok.RequiredArgsConstructor;

import org.springframework.lang.NonNull;
import org.springframework.stereotype.Component;

/**
 * A handler takes the events whose type its notification's settings name in event-types; without
 * them, the events whose type is the notification's type.
 */
@Component
@RequiredArgsConstructor
public class EventTypeConsumerHandlerFilter implements ConsumerHandlerFilter {

    private final NotificationsConfigurationProperties notificationsConfig;

    @Override
    public boolean supports(@NonNull NotificationConsumerMessageHandler consumerHandler, @NonNull CloudEvent event) {
        // The lookup uses the handler's name as the key of the notifications map, so that name
        // must match the configured entry for its event-types to apply.
        List<String> eventTypes = Optional.ofNullable(notificationsConfig.getDrivers().getBus().getNotifications()
                        .get(consumerHandler.getName()))
                .map(BusNotificationProperties::getEventTypes)
                .filter(types -> !types.isEmpty())
                .orElseGet(() -> List.of(consumerHandler.getNotificationType()));
        // The type must match one entry exactly, case included.
        return eventTypes.contains(event.getType());
    }
}
