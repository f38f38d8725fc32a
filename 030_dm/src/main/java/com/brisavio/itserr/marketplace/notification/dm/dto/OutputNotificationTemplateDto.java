package com.brisavio.itserr.marketplace.notification.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * One notification template: the message text of a notification type in one language, with its
 * placeholders left unresolved.
 */
@Data
@AllArgsConstructor
@Builder
public class OutputNotificationTemplateDto {

    @Schema(description = "Unique identifier of the notification template",
            example = "550e8400-e29b-41d4-a716-446655440000")
    private UUID id;

    @Schema(description = "The type of notification", example = "catalog-item-event-created")
    private String type;

    @Schema(description = "The language code", example = "en")
    private String languageCode;

    @Schema(description = "The message text which may contain placeholders", example = "New item {{title}}")
    private String text;
}
