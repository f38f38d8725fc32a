/*
 * Contract for publishing discussion creation events wrapped in a generic messaging event.
 */
package com.brisavio.itserr.marketplace.discussion.bs.messaging.producer;

import com.brisavio.itserr.messaging.dto.MessagingEventDto;

import org.springframework.lang.NonNull;

public interface DiscussionEventProducer {
    /**
     * Callers must pass a non-null event; any payload type is accepted.
     */
    void publishCreateEvent(@NonNull MessagingEventDto<?> event);
}
