/*
 * Request payload for a moderation decision that approves or rejects an institutional page, with
 * an optional message.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * DTO object representing the update to publish or reject the institutional page.
 *
 */

@Data
@Builder
@AllArgsConstructor
@Schema(
        name = "InputModerationStatusDto",
        description = "Input DTO to approve/reject an institutional page"
)
@EqualsAndHashCode
public class InputModerationStatusDto {

    /**
     * NotNull forces an explicit decision, since an absent Boolean would otherwise read as null.
     */
    @Schema(
            description = "True if the institutional page is approved",
            example = "false"
    )
    @NotNull
    private Boolean approved;

    /**
     * Carries no constraints, so null and text of any length pass validation.
     */
    @Schema(
            description = "Message of approval/rejection",
            example = "The institutional page is rejected because is not correct"
    )
    private String message;

}
