package com.brisavio.itserr.marketplace.notificationfeeder.bs.config.properties;

import lombok.Data;

@Data
public class DriversProperties {

    /**
     * Notifications made from the events of RabbitMQ streams.
     */
    private BusDriverProperties bus;
}
