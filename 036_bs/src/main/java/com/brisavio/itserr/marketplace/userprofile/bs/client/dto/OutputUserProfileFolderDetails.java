package com.brisavio.itserr.marketplace.userprofile.bs.client.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.UUID;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Output DTO for a user profile folderId
 *
 * <p>This DTO is an expansion of a User Profile object including details of the user folder</p>
 *
 */
@Data
@Builder
@NoArgsConstructor(access = AccessLevel.PUBLIC)
@AllArgsConstructor(access = AccessLevel.PUBLIC)
@Schema(
    name = "OutputUserProfileFolderDetails",
    description = "DTO representing a user profile folderId in responses"
)
public class OutputUserProfileFolderDetails {

    /**
     * Both ids are nullable objects; the no-args constructor and the builder leave them null
     * unless set.
     */
    @Schema(
            description = "Unique identifier of the user profile",
            example = "550e8400-e29b-41d4-a716-446655440000"
    )
    private UUID userId;

    /**
     * Its schema example is the same value as the userId example.
     */
    @Schema(
            description = "Folder Id of the User Profile",
            example = "550e8400-e29b-41d4-a716-446655440000"
    )
    private UUID userProfileFolderId;

}
