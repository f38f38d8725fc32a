/*
 * Names the messaging back-end options as plain string constants: logger, Spring events and
 * RabbitMQ.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm.constant;

public class MessagingType {

    public static final String LOGGER = "LOGGER";
    public static final String SPRING_EVENTS = "SPRING_EVENTS";
    public static final String RABBIT = "RABBIT";

}
