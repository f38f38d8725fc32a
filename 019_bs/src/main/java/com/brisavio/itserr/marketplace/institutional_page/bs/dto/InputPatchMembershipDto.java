/*
 * Names one user and whether their institutional page membership should become WP Leader (true) or
 * regular member (false); both fields are required.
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
        name = "InputPatchMembershipDto",
        description = "Input DTO for updating user membership between WP Leader and regular member")
public class InputPatchMembershipDto {

    @Schema(
            description = "IDs of user to update membership",
            example = "33333333-aaaa-1111-0000-000000000000")
    @NotNull(message = "Required field")
    private UUID userId;

    /**
     * Boxed so an omitted value fails NotNull rather than silently meaning regular member.
     */
    @Schema(description = "Specify whether update membership to wp leader or regular member", example = "true")
    @NotNull(message = "Required field")
    private Boolean wpLeader;
}
