/*
 * Carries the single optional flag for a request that changes the read state of every notification
 * belonging to a user at once; Lombok supplies the accessors, builder and all-arguments
 * constructor.
 */
package com.brisavio.itserr.marketplace.notification.bs.client.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Schema(name = "InputPatchUserNotificationsDto", description = "DTO for patching all user notifications")
@Data
@Builder
@AllArgsConstructor
public class InputPatchUserNotificationsDto {

    /**
     * The boxed Boolean keeps null apart from false, so the three cases in the schema text stay
     * distinct.
     */
    @Schema(description = "true to set all notifications as read, false to set them as unread, undefined/null to leave unchanged")
    private Boolean read;


}
