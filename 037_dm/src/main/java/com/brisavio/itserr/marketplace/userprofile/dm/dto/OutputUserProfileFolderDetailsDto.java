package com.brisavio.itserr.marketplace.userprofile.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Representation of the output UserProfile DTO.
 * <p>
 * It includes the folderId of the User Profile.
 *
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Schema(name = "OutputUserProfileFolderDetailsDto", description = "DTO representing a user profile folderId in responses")
public class OutputUserProfileFolderDetailsDto {
    /**
     * Unique identifier of the user profile.
     */
    @Schema(description = "Unique identifier of the user profile", example = "550e8400-e29b-41d4-a716-446655440000")
    private UUID userId;

    /**
     * Unique identifier of the folder of the user profile.
     */
    @Schema(description = "Folder Id of the User Profile", example = "550e8400-e29b-41d4-a716-446655440000")
    private UUID userProfileFolderId;
}
