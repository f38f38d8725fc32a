package com.brisavio.itserr.marketplace.institutionalpage.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * Input DTO to patch a pending Institutional Page
 */
@Schema(name = "InputPatchIPModerationRequestDto",
    description = "Input DTO to approve or reject a pending Institutional Page")
@Data
@Builder
@AllArgsConstructor
public class InputPatchIPModerationRequestDto {

    /*-------- Attributes --------*/

    /**
     * Flag to approve or reject the pending institutional page
     */
    @Schema(description = "Specify whether to approve or reject the pending institutional page",
        example = "true")
    @NotNull(message = "Required field")
    private Boolean approved;

    /**
     * Message relative to the rejection
     */
    @Schema(description = "The rejection message",
        example = "The copyright is not compatible with our standard")
    private String message;
}
