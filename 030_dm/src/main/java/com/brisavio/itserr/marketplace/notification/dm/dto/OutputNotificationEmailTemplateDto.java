/*
 * Returns one localized email template: a language code plus subject and body texts with
 * double-brace placeholders, keyed by a UUID.
 */
package com.brisavio.itserr.marketplace.notification.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@AllArgsConstructor
@Builder
public class OutputNotificationEmailTemplateDto {

    /**
     * Jackson writes a UUID as its canonical hyphenated string in JSON.
     */
    @Schema(description = "Unique identifier of the notification template",
            example = "550e8400-e29b-41d4-a716-446655440000")
    private UUID id;

    @Schema(description = "The language code",
            example = "en")
    private String languageCode;

    /**
     * This object only carries the text; any {{title}} style placeholders stay unresolved here.
     */
    @Schema(description = "The subject text which may contain placeholders",
            example = "subject for {{title}}")
    private String subjectText;

    @Schema(description = "The body text which may contain placeholders",
            example = "body for {{title}}")
    private String bodyText;
}
