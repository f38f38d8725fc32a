/*
 * Request body for NotificationDmClient.patchById, holding the two flags to set on one
 * notification.
 */
package com.brisavio.itserr.marketplace.notification.bs.client.dto;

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
	 * Uses boxed Boolean rather than boolean, so each flag can be null instead of defaulting to
	 * false.
	 */
	@Schema(description = "Flag indicating whether the notification has been read")
	private Boolean read;
	
	@Schema(description = "Flag indicating whether the notification has been archived")
	private Boolean archived;

}
