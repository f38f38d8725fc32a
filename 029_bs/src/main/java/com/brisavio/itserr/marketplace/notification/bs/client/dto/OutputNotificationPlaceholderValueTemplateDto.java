/*
 * Describes one localized placeholder value in responses. A value type and a language code group
 * entries, and each entry maps a raw placeholder value to the text shown in notifications. Lombok
 * supplies the accessors, builder and constructor.
 */
package com.brisavio.itserr.marketplace.notification.bs.client.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@AllArgsConstructor
public class OutputNotificationPlaceholderValueTemplateDto {

    @Schema(description = "Unique identifier of the notification template", example = "550e8400-e29b-41d4-a716-446655440000")
    private UUID id;
    /**
     * Names the kind of value being mapped, so identical raw values under different types can
     * carry different localized text.
     */
    @Schema(description = "The value type", example = "discussionResourceTypeName")
    private String valueType;
    @Schema(description = "The language code", example = "en")
    private String languageCode;
    @Schema(description = "The actual placeholder value text that will be used for mapping", example = "project")
    private String placeholderValue;
    /**
     * In the examples, under type discussionResourceTypeName, the raw value project maps to the
     * localized text progetto.
     */
    @Schema(description = "The localized value text that will be used for notifications", example = "progetto")
    private String localizedValue;

}
