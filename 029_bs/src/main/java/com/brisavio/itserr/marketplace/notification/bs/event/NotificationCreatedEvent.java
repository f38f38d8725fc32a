package com.brisavio.itserr.marketplace.notification.bs.event;

import java.util.UUID;

import lombok.Builder;
import lombok.Getter;

/**
 * Published in this process for each stored notification: its id and its receiver (id, username or
 * email).
 */
@Getter
@Builder
public class NotificationCreatedEvent {

    private final UUID id;
    private final String user;
}
