package com.brisavio.itserr.marketplace.notificationfeeder.bs.config.properties;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * The feeder's settings, under notification-feeder: drivers.bus holds the stream consumer settings
 * and the notifications made from the streams' events.
 */
@Data
@ConfigurationProperties(prefix = "notification-feeder")
public class NotificationsConfigurationProperties {

    private DriversProperties drivers;
}
