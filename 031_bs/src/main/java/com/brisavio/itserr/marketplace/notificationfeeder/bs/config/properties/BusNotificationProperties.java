package com.brisavio.itserr.marketplace.notificationfeeder.bs.config.properties;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * A notification made from the events of one stream.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class BusNotificationProperties extends NotificationProperties {

    private String stream;

    /**
     * The event types (CloudEvent type) this notification is made from; none: the events whose type
     * is the notification's type.
     */
    private List<String> eventTypes;

    /**
     * Replaces the settings above by the value of an event field.
     */
    private NotificationClassifierProperties classifier;
}
