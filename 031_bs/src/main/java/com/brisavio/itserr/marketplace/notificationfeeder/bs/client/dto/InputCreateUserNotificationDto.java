/*
 * Carries the body of a create-notification request: recipients, a notification type, the id of
 * the referenced entity and optional template placeholder values. Lombok generates accessors,
 * equals and hashCode, an all-args constructor and a builder; the Bean Validation constraints take
 * effect only when the object is validated.
 */
package com.brisavio.itserr.marketplace.notificationfeeder.bs.client.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Builder
@Data
@AllArgsConstructor
@Schema(name = "InputCreateUserNotificationDto", description = "DTO for creating a user notification")
public class InputCreateUserNotificationDto {

  @Schema(
      description = "The users receiving the notification, expressed as an id, a username or an email",
      example = "f81d4fae-7dec-11d0-a765-00a0c91e6bf6")
  @NotNull
  private List<String> users;

  @Schema(description = "The type of notification", example = "catalog-item-event-created")
  @NotBlank
  @Size(max = 100)
  private String type;

  @Schema(description = "ID of the referenced entity", example = "12345")
  @NotBlank
  @Size(max = 100)
  private String referencedId;

  /**
   * Has no constraint, so it may be null or empty.
   */
  @Schema(description = "Placeholder values for notification template")
  private Map<String, String> placeholderValues;

}
