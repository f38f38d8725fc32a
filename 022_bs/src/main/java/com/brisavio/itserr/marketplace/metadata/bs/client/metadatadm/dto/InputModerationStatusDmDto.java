/*
 * Body of the moderation-status PATCH sent by MetadataModerationDmClient: a required moderation
 * result plus an optional feedback message. SuperBuilder lets subclasses extend the builder.
 */
package com.brisavio.itserr.marketplace.metadata.bs.client.metadatadm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

@Data
@SuperBuilder
@NoArgsConstructor
@AllArgsConstructor
@Schema(name = "InputModerationStatusDto", description = "DTO for setting moderation status")
public class InputModerationStatusDmDto {

    @Schema(description = "Moderation status",
            example = "APPROVED",
            requiredMode = Schema.RequiredMode.REQUIRED)
    @NotNull
    private ModerationDmResult status;

    /**
     * Size lets null through. A 2000-character message passes, and one of 2001 characters fails
     * with the given message.
     */
    @Schema(description = "Moderation message or feedback",
            example = "Metadata approved after review")
    @Size(max = 2000, message = "Field length exceeds maximum allowed")
    private String message;
}
