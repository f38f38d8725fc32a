/*
 * Request body for the placeholder value template lookup, pairing a value type with a language
 * code.
 */
package com.brisavio.itserr.marketplace.notification.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@AllArgsConstructor
@Schema(name = "FindNotificationPlaceholderDto", description = "DTO for finding notification placeholder value by value type and language code")
public class InputFindNotificationPlaceholderDto {

    @Schema(description = "The value type")
    @NotNull(message = "required field")
    private String valueType;

    /**
     * Like valueType, this field only rejects null, so "" or an unrecognized code passes through
     * to the lookup.
     */
    @Schema(description = "The language code for the notification template")
    @NotNull(message = "required field")
    private String languageCode;
}
