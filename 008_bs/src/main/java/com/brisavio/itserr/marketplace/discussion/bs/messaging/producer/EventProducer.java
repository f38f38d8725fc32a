/*
 * Declares four ways to publish a messaging event payload: as a created, updated, deleted or
 * thread-created event.
 */
package com.brisavio.itserr.marketplace.discussion.bs.messaging.producer;

import com.brisavio.itserr.messaging.dto.MessagingEventDto;

import org.springframework.lang.NonNull;

public interface EventProducer {
    void publishCreatedEvent(@NonNull MessagingEventDto<?> eventPayload);

    void publishUpdatedEvent(@NonNull MessagingEventDto<?> eventPayload);

    void publishDeletedEvent(@NonNull MessagingEventDto<?> eventPayload);

    void publishThreadCreatedEvent(@NonNull MessagingEventDto<?> eventPayload);
}
