/*
 * Carries the requested visibility of a user profile in a request body, with Lombok supplying
 * accessors, an all-arguments constructor and a builder.
 */
package com.brisavio.itserr.marketplace.userprofile.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * DTO for activating/deactivating a user profile
 *
 */
@Data
@AllArgsConstructor
@Builder
@Schema(
        name = "InputUserProfileStatusChangeDto",
        description = "DTO for activating/deactivating user profile"
)
public class InputUserProfileStatusChangeDto {

    /**
     * Boxed, so it can be null when the caller does not send it.
     */
    @Schema(
            description = "Whether the user profile is private or public",
            example = "false"
    )
    private Boolean publicProfile;
}
