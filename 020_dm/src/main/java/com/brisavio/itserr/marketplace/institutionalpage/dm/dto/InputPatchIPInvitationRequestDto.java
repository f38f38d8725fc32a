package com.brisavio.itserr.marketplace.institutionalpage.dm.dto;

import com.brisavio.itserr.marketplace.institutionalpage.dm.util.Constants;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * Input DTO to patch a pending invitation to an institutional page
 */
@Schema(name = "InputPatchIPInvitationRequestDto",
        description = "Input DTO to approve or reject invitation to an Institutional Page")
@Data
@Builder
@AllArgsConstructor
public class InputPatchIPInvitationRequestDto {

    /*-------- Attributes --------*/

    /**
     * Flag to approve or reject the pending invitation
     */
    @Schema(description = "Specify whether to approve or reject the pending member request",
            example = "true")
    @NotNull(message = "Required field")
    private Boolean approved;

    /**
     * Message relative to the rejection
     */
    @Schema(description = "The rejection message",
            example = "I am not available for contributing to Institutional Pages")
    @Size(max = Constants.MAX_MEDIUM_TEXT_LENGTH, message = "Field length must be between {min} and {max}")
    private String message;
}
