/*
 * Holds the result of notification-dm's internal lookup, which the websocket listener turns into
 * the pushed message, so message already holds finished text and no placeholder values travel with
 * it.
 */
package com.brisavio.itserr.marketplace.notification.bs.client.dto;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.time.ZonedDateTime;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * A user notification as notification-dm renders it in one language.
 */
@Data
@Builder
@AllArgsConstructor
public class OutputLocalizedUserNotificationDto {

    private UUID id;
    private String type;
    private String referencedId;
    private String message;
    private Boolean read;
    private Boolean archived;
    /**
     * The three timestamps are read and written as text to the second with an offset, and XXX
     * prints a zero offset as Z, as in 2025-04-06T10:15:30Z.
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ssXXX")
    private ZonedDateTime lastReadTime;
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ssXXX")
    private ZonedDateTime creationTime;
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ssXXX")
    private ZonedDateTime updateTime;
}
