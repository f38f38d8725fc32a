package com.brisavio.itserr.marketplace.institutionalpage.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * Input DTO to update user membership for an institutional page between WP Project Leader and regular Member
 */
@Schema(name = "InputPatchMembershipDto",
    description = "Input DTO for updating user membership between WP Leader and regular member")
@Data
@Builder
@AllArgsConstructor
public class InputPatchMembershipDto {

    /*-------- Attributes --------*/

    /**
     * User identifier
     */
    @Schema(description = "ID of user to update membership",
        example = "33333333-aaaa-1111-0000-000000000000")
    @NotNull(message = "Required field")
    private UUID userId;

    /**
     * Flag to select whether membership should be updated to wpLeader or regular member
     */
    @Schema(description = "Specify whether update membership to wp leader or regular member",
        example = "true")
    @NotNull(message = "Required field")
    private Boolean wpLeader;

}
