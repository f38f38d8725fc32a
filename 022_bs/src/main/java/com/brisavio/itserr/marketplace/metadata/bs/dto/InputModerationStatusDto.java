/*
 * Request body for a moderation decision: a required status, and an optional message capped at
 * METADATA_DESCRIPTION_LENGTH (2000) characters.
 */
package com.brisavio.itserr.marketplace.metadata.bs.dto;

import com.brisavio.itserr.marketplace.metadata.bs.constants.Constants;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

import static com.brisavio.itserr.marketplace.metadata.bs.constants.Constants.METADATA_DESCRIPTION_LENGTH;

@Schema(name = "InputModerationStatusDto", description = "DTO for setting moderation status")
@Data
@SuperBuilder
@AllArgsConstructor
@NoArgsConstructor
public class InputModerationStatusDto {

    @Schema(description = "Moderation status",
            example = "APPROVED",
            requiredMode = Schema.RequiredMode.REQUIRED
    )
    @NotNull
    private ModerationResult status;

    @Schema(description = "Moderation message or feedback",
            example = "Metadata approved after review"
    )
    @Size(max = METADATA_DESCRIPTION_LENGTH, message = Constants.VALIDATION_ERROR_FIELD_LENGTH)
    private String message;


}
