/*
 * Returns the state of one user notification after a patch: its id, its read and archived flags
 * and when it was last read. Both flags and the time are boxed or object types, so each may be
 * null in the response. Lombok supplies the accessors, builder and constructor.
 */
package com.brisavio.itserr.marketplace.notification.bs.client.dto;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.ZonedDateTime;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Schema(name = "OutputPatchUserNotificationDto", description = "DTO representing a patch user notification in responses")
@Data
@Builder
@AllArgsConstructor
public class OutputPatchUserNotificationDto {

    @Schema(description = "Unique identifier of the user notification", example = "550e8400-e29b-41d4-a716-446655440000")
    private UUID id;
    @Schema(description = "Flag indicating whether the notification has been read")
    private Boolean read;
    @Schema(description = "Flag indicating whether the notification has been archived")
    private Boolean archived;
    /**
     * Jackson writes the time as a string with seconds precision and drops any fraction of a
     * second; the XXX part prints the offset as +01:00, or as Z for UTC.
     */
    @Schema(description = "The last read time of the user notification", example = "2025-04-06T10:15:30+01:00")
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ssXXX")
    private ZonedDateTime lastReadTime;

}
