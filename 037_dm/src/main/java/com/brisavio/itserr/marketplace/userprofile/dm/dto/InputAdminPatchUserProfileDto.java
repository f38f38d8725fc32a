package com.brisavio.itserr.marketplace.userprofile.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * DTO for patching user profile details
 * <p>
 * This class represents the input data for updating user profiles, specifically whether the profile is private or public.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
@Schema(
        name = "InputAdminPatchUserProfileDto",
        description = "DTO for patching user profile details")
public class InputAdminPatchUserProfileDto{

    /**
     * Flag indicating whether the user profile is private or public
     */
    @Schema(
            description = "Whether the user profile is private or public",
            example = "false")
    private Boolean publicProfile;

}
