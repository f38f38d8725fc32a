package com.brisavio.itserr.marketplace.notificationfeeder.bs.config.properties;

import java.util.Map;

import lombok.Data;

@Data
public class BusDriverProperties {

    /**
     * The settings of the consumer made for each stream the notifications name.
     */
    private BusConsumerProperties consumer;

    /**
     * Notifications by name; the name is the handler's name in the logs.
     */
    private Map<String, BusNotificationProperties> notifications;
}
