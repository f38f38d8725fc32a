/*
 * Carries the request body for adding one project to several user profiles at once. It is what the
 * DM client's addProjectToUserProfiles call posts.
 */
package com.brisavio.itserr.marketplace.userprofile.bs.client.dto;

import com.brisavio.itserr.marketplace.userprofile.bs.dto.InputProjectDto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;

import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@AllArgsConstructor
@Schema(
        name = "AddProjectsToUserProfilesDto",
        description = "DTO for adding project to user profile for provided ids")
public class InputAddProjectToUserProfilesDto {

    @NotEmpty
    @Schema(description = "Ids of the user profiles to update",
            example = "[\"550e8400-e29b-41d4-a716-446655440000\", \"550e8400-e29b-41d4-a716-446655449999\"]")
    List<UUID> userIds;
    @NotNull
    @Valid
    private InputProjectDto project;
}
