/*
 * Stands in for real event publishing by writing each event to the log at info level. It sends
 * nothing and has no state. It exists only when messaging.enabled is exactly "false", because
 * ConditionalOnProperty does not match when the property is missing.
 */
package com.brisavio.itserr.marketplace.metadata.bs.messaging.impl;

import com.brisavio.itserr.marketplace.metadata.bs.messaging.EventProducer;
import com.brisavio.itserr.messaging.dto.MessagingEventDto;

import lombok.extern.slf4j.Slf4j;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.lang.NonNull;
import org.springframework.stereotype.Component;

/**
 * Created only when messaging.enabled is "false": nothing is sent, the event is only logged.
 */
@ConditionalOnProperty(name = "messaging.enabled", havingValue = "false")
@Component
@Slf4j
public class LoggerEventProducer implements EventProducer {

    @Override
    public void publishCreateEvent(@NonNull final MessagingEventDto<?> eventDto) {
        // Logs the whole event through its toString, so its payload appears in the info log.
        log.info("Message dispatch skipped (local profile) - CREATED event: {}", eventDto);
    }

    @Override
    public void publishUpdateEvent(@NonNull final MessagingEventDto<?> eventDto) {
        log.info("Message dispatch skipped (local profile) - UPDATED event: {}", eventDto);
    }

    @Override
    public void publishDeleteEvent(@NonNull final MessagingEventDto<?> eventDto) {
        // Logs the event and publishes no delete message.
        log.info("Message dispatch skipped (local profile) - DELETED event: {}", eventDto);
    }

    @Override
    public void publishStatusEvent(@NonNull final MessagingEventDto<?> eventDto) {
        // Approval and rejection events both arrive here and are only logged.
        log.info("Message dispatch skipped (local profile) - STATUS event: {}", eventDto);
    }

    @Override
    public void publishModerationRequested(@NonNull final MessagingEventDto<?> eventDto) {
        // Moderators are not notified; the request appears only in the log.
        log.info("Message dispatch skipped (local profile) - MODERATION_REQUESTED event: {}", eventDto);
    }
}
