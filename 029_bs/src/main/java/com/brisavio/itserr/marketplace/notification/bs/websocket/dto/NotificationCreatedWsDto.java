package com.brisavio.itserr.marketplace.notification.bs.websocket.dto;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.time.ZonedDateTime;
import java.util.UUID;

import lombok.Builder;
import lombok.Getter;

/**
 * The message pushed to the receiver's open websockets for a new notification.
 */
@Getter
@Builder
public class NotificationCreatedWsDto {

    private final UUID id;
    private final String type;
    private final String message;
    private final String referencedId;
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ssXXX")
    private final ZonedDateTime creationTime;
}
