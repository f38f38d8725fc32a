/*
 * Contract for publishing messaging events for event creation, update and deletion and for
 * subscriptions and unsubscriptions. Every argument is marked non-null.
 */
package com.brisavio.itserr.marketplace.event.bs.messaging;

import com.brisavio.itserr.messaging.dto.MessagingEventDto;

import org.springframework.lang.NonNull;

public interface EventProducer {

    void publishCreateEvent(@NonNull MessagingEventDto<?> messagingEventDto);

    void publishUpdateEvent(@NonNull MessagingEventDto<?> messagingEventDto);

    void publishDeleteEvent(@NonNull MessagingEventDto<?> messagingEventDto);

    void publishSubscriptionEvent(@NonNull MessagingEventDto<?> messagingEventDto);

    void publishUnSubscriptionEvent(@NonNull MessagingEventDto<?> messagingEventDto);

}
