package com.brisavio.itserr.marketplace.institutionalpage.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * Input DTO to remove user from an institutional page
 */
@Schema(name = "InputRemoveMembershipDto",
        description = "Input DTO for removing user membership for an institutional page")
@Data
@Builder
@AllArgsConstructor
public class InputRemoveMembershipDto {

    /*-------- Attributes --------*/

    /**
     * User identifier
     */
    @Schema(description = "ID of user to remove membership",
            example = "33333333-aaaa-1111-0000-000000000000")
    @NotNull(message = "Required field")
    private UUID userId;
}
