package com.brisavio.itserr.marketplace.metadata.bs.messaging;

import com.brisavio.itserr.messaging.dto.MessagingEventDto;

import org.springframework.lang.NonNull;

/**
 * Publishes metadata events (to be notified to users), one type per method.
 */
public interface EventProducer {

    void publishCreateEvent(@NonNull MessagingEventDto<?> eventDto);

    void publishUpdateEvent(@NonNull MessagingEventDto<?> eventDto);

    void publishDeleteEvent(@NonNull MessagingEventDto<?> eventDto);

    void publishStatusEvent(@NonNull MessagingEventDto<?> eventDto);

    void publishModerationRequested(@NonNull MessagingEventDto<?> eventDto);
}
