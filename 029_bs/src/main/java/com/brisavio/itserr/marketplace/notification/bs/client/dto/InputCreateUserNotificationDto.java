/*
 * Request body for NotificationDmClient.create. Its Bean Validation constraints describe the
 * values the request accepts.
 */
package com.brisavio.itserr.marketplace.notification.bs.client.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * Lombok generates accessors, equals, hashCode, toString, a builder and an all-arguments
 * constructor. There is no no-argument constructor, so instances come from the builder or that
 * constructor.
 */
@Data
@Builder
@AllArgsConstructor
@Schema(name = "InputCreateUserNotificationDto", description = "DTO for creating a user notification")
public class InputCreateUserNotificationDto {

	@Schema(description = "The users receiving the notification, expressed as an id, a username or an email")
	@NotNull(message = "required field")
	private List<String> users;
	
	@Schema(description = "The type of notification", example = "catalog-item-event-created")
	@NotBlank(message = "required field")
	@Size(max = 100, message = "field length must be between {min} and {max}")
	private String type;
	
	@Schema(description = "ID of the referenced entity", example = "12345")
	@NotBlank(message = "required field")
	@Size(max = 100, message = "field length must be between {min} and {max}")
	private String referencedId;

	/**
	 * Optional and unconstrained. Entries are keyed by placeholder and supply values for the
	 * template.
	 */
	@Schema(description = "Placeholder values for notification template")
	private Map<String, String> placeholderValues;

}
