/*
 * Links a user profile's id to the id of its folder, for responses. Both values are UUIDs and may
 * be null until set, because the no-argument constructor and setters allow a partly filled
 * instance; equals and hashCode cover both ids.
 */
package com.brisavio.itserr.marketplace.userprofile.bs.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Schema(
        name = "OutputUserProfileFolderDetails",
        description = "DTO representing a user profile folderId in responses"
)
@Getter
@Setter
@EqualsAndHashCode
@ToString
@NoArgsConstructor
@Builder
@AllArgsConstructor
public class OutputUserProfileFolderDetails {

    @Schema(
            description = "Unique identifier of the user profile", example = "550e8400-e29b-41d4-a716-446655440000"
    )
    private UUID userId;

    @Schema(
            description = "Folder Id of the User Profile", example = "550e8400-e29b-41d4-a716-446655440000"
    )
    private UUID userProfileFolderId;

}
