package com.brisavio.itserr.marketplace.notificationfeeder.bs.event;

import com.brisavio.itserr.messaging.consumer.handler.ConsumerMessageHandler;

import org.springframework.lang.NonNull;

/**
 * Specialized {@link ConsumerMessageHandler} for handling {@link CloudEvent} messages and creating notifications with {@link NotificationBsClient}.
 * Usually this consumer belongs to a {@link StreamMultiplexerConsumerMessageHandler} that receives all the messages from a stream.
 */
public interface NotificationConsumerMessageHandler extends ConsumerMessageHandler {

    /**
     * The name identifies the handler in logs. The notification type is the configured default,
     * which a classifier may replace for a single event.
     */
    @NonNull String getName();
    @NonNull String getNotificationType();

}
