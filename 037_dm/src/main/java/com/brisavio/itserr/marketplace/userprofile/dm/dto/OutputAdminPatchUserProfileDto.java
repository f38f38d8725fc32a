/*
 * Returns the visibility flag of a user profile after an administrator's patch. Lombok adds
 * accessors, a builder, and both a no-argument and an all-arguments constructor.
 */
package com.brisavio.itserr.marketplace.userprofile.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * DTO representing the result of an admin patch of user profile details
 *
 */
@Data
@AllArgsConstructor
@Builder
@NoArgsConstructor
@Schema(
        name = "OutputAdminPatchUserProfileDto",
        description = "DTO for patching user profile details"
)
public class OutputAdminPatchUserProfileDto {

    /**
     * Boxed, so it stays null when built without a value.
     */
    @Schema(
            description = "Whether the user profile is private or public",
            example = "false"
    )
    private Boolean publicProfile;
}
