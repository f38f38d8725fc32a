/*
 * Response body carrying the read, archived and last-read state of one user notification after a
 * partial update. Jackson serializes it, Swagger annotations describe it in the OpenAPI schema,
 * and Lombok generates the builder, accessors, equality and all-arguments constructor.
 */
package com.brisavio.itserr.marketplace.notification.dm.dto;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.ZonedDateTime;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Builder
@Getter
@Setter
@EqualsAndHashCode
@ToString
@AllArgsConstructor
@Schema(
        name = "OutputPatchUserNotificationDto",
        description = "DTO representing a patch user notification in responses"
)
public class OutputPatchUserNotificationDto  {
    @Schema(
            description = "Unique identifier of the user notification",
            example = "550e8400-e29b-41d4-a716-446655440000"
    )
    private UUID id;

    @Schema(
            description = "Flag indicating whether the notification has been read"
    )
    private Boolean read;

    @Schema(
            description = "Flag indicating whether the notification has been archived"
    )
    private Boolean archived;

    /**
     * The XXX part writes the offset as +01:00, or Z for UTC, and the pattern has no fraction of
     * seconds, so any sub-second part of the time is left out of the output.
     */
    @Schema(
            description = "The last read time of the user notification",
            example = "2025-04-06T10:15:30+01:00"
    )
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ssXXX")
    private ZonedDateTime lastReadTime;
}
