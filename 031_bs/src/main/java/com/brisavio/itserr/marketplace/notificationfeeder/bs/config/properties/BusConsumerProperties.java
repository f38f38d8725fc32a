package com.brisavio.itserr.marketplace.notificationfeeder.bs.config.properties;

import com.brisavio.itserr.messaging.autoconfigure.MessagingConsumerProperties;

import lombok.Data;

@Data
public class BusConsumerProperties {

    /**
     * The consumer of stream S is named namePrefix + S (its stored offset).
     */
    private String namePrefix;

    /**
     * The messaging library's consumer settings shared by every stream (the name aside).
     */
    private MessagingConsumerProperties messagingConsumer;
}
