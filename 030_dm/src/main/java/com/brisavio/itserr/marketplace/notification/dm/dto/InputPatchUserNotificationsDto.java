/*
 * Carries one optional flag that sets the read state of all of a user's notifications at once;
 * Lombok supplies accessors, an all-arguments constructor and a builder.
 */
package com.brisavio.itserr.marketplace.notification.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * DTO for patching all user notifications.
 */
@Data
@AllArgsConstructor
@Builder
@Schema(name = "InputPatchUserNotificationsDto",
        description = "DTO for patching all user notifications")
public class InputPatchUserNotificationsDto {

    /**
     * A boxed Boolean, so null is a third state distinct from false.
     */
    @Schema(description = "true to set all notifications as read, false to set them as unread, undefined/null to leave unchanged")
    private Boolean read;

}
