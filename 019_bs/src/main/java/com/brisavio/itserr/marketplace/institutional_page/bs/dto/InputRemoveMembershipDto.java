/*
 * Identifies the single user whose membership in an institutional page is to be removed; that ID
 * is the only field and is required.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@AllArgsConstructor
@Builder
@Schema(
        name = "InputRemoveMembershipDto",
        description = "Input DTO for removing user membership for an institutional page")

public class InputRemoveMembershipDto {

    /**
     * NotNull is the only constraint, so any non-null UUID passes here, whether or not that user
     * is a member.
     */
    @Schema(description = "ID of user to remove membership", example = "33333333-aaaa-1111-0000-000000000000")
    @NotNull(message = "Required field")
    private UUID userId;
}
