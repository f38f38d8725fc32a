/*
 * Describes one stored notification as the create call returns it, one list element per receiver,
 * with placeholder values still unrendered rather than a finished message. Its fields and
 * timestamp pattern match notification-dm's OutputUserNotificationDto one for one, so the JSON of
 * one fits the other.
 */
package com.brisavio.itserr.marketplace.notification.bs.client.dto;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.ZonedDateTime;
import java.util.Map;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Schema(name = "OutputUserNotificationDto", description = "DTO representing a user notification in responses")
@Data
@Builder
@AllArgsConstructor
public class OutputUserNotificationDto {

    @Schema(description = "Unique identifier of the user notification", example = "550e8400-e29b-41d4-a716-446655440000")
    private UUID id;
    @Schema(description = "The user receiving the notification, as an id, a username or an email")
    private String user;
    @Schema(description = "The type of notification", example = "catalog-item-event-created")
    private String type;
    @Schema(description = "ID of the referenced entity", example = "12345")
    private String referencedId;
    /**
     * Keys are placeholder names without braces, so name → Atlas fills 'The project {{name}} has
     * been approved' to 'The project Atlas has been approved'.
     */
    @Schema(description = "Placeholder values for notification template")
    private Map<String, String> placeholderValues;
    /**
     * Boxed Boolean, so read and archived can be null as well as true or false.
     */
    @Schema(description = "Flag indicating whether the notification has been read")
    private Boolean read;
    @Schema(description = "Flag indicating whether the notification has been archived")
    private Boolean archived;
    /**
     * Written to the second with an offset, as in 2025-04-06T10:15:30+01:00, so any fraction of a
     * second is not printed.
     */
    @Schema(description = "The last read time of the user notification", example = "2025-04-06T10:15:30+01:00")
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ssXXX")
    private ZonedDateTime lastReadTime;
    @Schema(description = "The creation time of the user notification", example = "2025-04-06T10:15:30+01:00")
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ssXXX")
    private ZonedDateTime creationTime;
    @Schema(description = "The update time of the user notification", example = "2025-04-06T10:15:30+01:00")
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ssXXX")
    private ZonedDateTime updateTime;
}
