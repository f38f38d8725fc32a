/*
 * Patch body for a single notification, holding two optional flags, read and archived.
 */
package com.brisavio.itserr.marketplace.notification.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@AllArgsConstructor
@Schema(name = "InputPatchUserNotificationDto", description = "DTO for patching a user notification")
public class InputPatchUserNotificationDto {

    /**
     * A Boolean object, not a primitive, so an omitted field stays null rather than false.
     */
    @Schema(description = "Flag indicating whether the notification has been read")
    private Boolean read;

    /**
     * Also nullable and unconstrained. A body may set this flag alone, together with read, or
     * neither.
     */
    @Schema(description = "Flag indicating whether the notification has been archived")
    private Boolean archived;
}
