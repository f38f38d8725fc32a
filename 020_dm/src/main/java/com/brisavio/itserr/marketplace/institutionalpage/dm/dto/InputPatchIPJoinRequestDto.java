package com.brisavio.itserr.marketplace.institutionalpage.dm.dto;

import com.brisavio.itserr.marketplace.institutionalpage.dm.util.Constants;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;

import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * Input DTO to patch a pending join request to an institutional page
 */
@Schema(name = "InputPatchIPJoinRequestDto",
    description = "Input DTO to approve or reject a pending join request to an Institutional Page")
@Data
@Builder
@AllArgsConstructor
public class InputPatchIPJoinRequestDto {

    /*-------- Attributes --------*/

    /**
     * Ids of users for which the pending request should be handled
     */
    @Schema(description = "IDs of users handle pending requests",
        example = "[\"33333333-aaaa-1111-0000-000000000000\",\"33333333-aaaa-2222-0000-000000000000\"]")
    @Size(min = 1, message = "Field length must be between {min} and {max}")
    private List<@NotNull(message = "Required field") UUID> userIds;

    /**
     * Flag to approve or reject the pending join requests
     */
    @Schema(description = "Specify whether to approve or reject the pending member request",
        example = "true")
    @NotNull(message = "Required field")
    private Boolean approved;

    /**
     * Message relative to the rejection
     */
    @Schema(description = "The rejection message",
        example = "Max number of members reached")
    @Size(max = Constants.MAX_MEDIUM_TEXT_LENGTH, message = "Field length must be between {min} and {max}")
    private String message;
}
