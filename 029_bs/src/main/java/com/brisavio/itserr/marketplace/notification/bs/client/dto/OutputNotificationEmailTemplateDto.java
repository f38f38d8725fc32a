/*
 * Describes one language version of a notification email template in responses, with subject and
 * body text that may hold placeholders. Lombok generates the accessors, equals, hashCode,
 * toString, a builder and an all-arguments constructor.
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
public class OutputNotificationEmailTemplateDto {

    @Schema(description = "Unique identifier of the notification template", example = "550e8400-e29b-41d4-a716-446655440000")
    private UUID id;
    /**
     * Each template row is tied to one language code, so different languages are held as separate
     * rows with their own id.
     */
    @Schema(description = "The language code", example = "en")
    private String languageCode;
    /**
     * Placeholders are written with double braces, as in the example.
     */
    @Schema(description = "The subject text which may contain placeholders", example = "subject for {{title}}")
    private String subjectText;
    @Schema(description = "The body text which may contain placeholders", example = "body for {{title}}")
    private String bodyText;

}
