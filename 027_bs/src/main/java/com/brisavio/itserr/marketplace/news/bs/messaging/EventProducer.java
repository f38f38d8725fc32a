/*
 * Three calls, one for each kind of change to a news. In DefaultEventProducer each call only picks
 * its own configured event type and passes the whole event on.
 */
package com.brisavio.itserr.marketplace.news.bs.messaging;

import com.brisavio.itserr.messaging.dto.MessagingEventDto;

import org.springframework.lang.NonNull;

/**
 * Publishes the news events (MessagingEventDto) on the event stream.
 */
public interface EventProducer {

    void publishCreateEvent(@NonNull MessagingEventDto<?> messagingEventDto);

    void publishUpdateEvent(@NonNull MessagingEventDto<?> messagingEventDto);

    void publishDeleteEvent(@NonNull MessagingEventDto<?> messagingEventDto);
}
