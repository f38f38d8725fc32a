/*
 * Holds the body of the admin patch call, whose only field is a profile's public or private flag.
 */
package com.brisavio.itserr.marketplace.userprofile.bs.client.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@Schema(
        name = "InputAdminPatchUserProfileDto",
        description = "DTO for patching user profile details"
)
public class InputAdminPatchUserProfileDto {
    /**
     * Boxed Boolean rather than boolean, so the value may be null when it is not set.
     */
    @Schema(description = "Whether the user profile is private or public", example = "false")
    private Boolean publicProfile;
}
