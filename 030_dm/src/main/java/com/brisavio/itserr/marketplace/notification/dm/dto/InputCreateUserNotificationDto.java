/*
 * Request body for createNotification, carrying the receivers, notification type, referenced
 * entity id and optional template placeholder values. The constraints run through @Valid on that
 * endpoint.
 */
package com.brisavio.itserr.marketplace.notification.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@AllArgsConstructor
@Schema(name = "InputCreateUserNotificationDto", description = "DTO for creating a user notification")
public class InputCreateUserNotificationDto {

    @Schema(description = "The users receiving the notification, represented as an UID, an username or an email",
            example = "f81d4fae-7dec-11d0-a765-00a0c91e6bf6")
    @NotNull(message = "required field")
    @NotEmpty(message = "non empty field")
    private List<String> users;

    @Schema(description = "The type of notification", example = "catalog-item-event-created")
    @NotBlank(message = "required field")
    @Size(max = 100, message = "field length must be between {min} and {max}")
    private String type;

    /**
     * Kept as a String with the same 0–100 length limit as type, so the referenced id need not be
     * numeric.
     */
    @Schema(description = "ID of the referenced entity", example = "12345")
    @NotBlank(message = "required field")
    @Size(max = 100, message = "field length must be between {min} and {max}")
    private String referencedId;

    /**
     * Carries no constraint, so the field may be omitted or null.
     */
    @Schema(description = "Placeholder values for notification template")
    private Map<String, String> placeholderValues;
}
