package com.brisavio.itserr.marketplace.userprofile.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;

import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * DTO for adding a project to user profile for provided ids
 * <p>
 * This class represents the input data for adding a project to user profiles, including the list of user profile IDs
 * and the project details. This is used to associate a project with multiple user profiles.
 */
@Data
@AllArgsConstructor
@Builder
@Schema(
        name = "AddProjectsToUserProfilesDto",
        description = "DTO for adding project to user profile for provided ids")
public class InputAddProjectToUserProfilesDto{

    /**
     * List of user profile IDs to associate with the project
     * <p>
     * The IDs of the user profiles to which the project will be added. It must contain at least one ID.
     */
    @NotEmpty
    @Schema(
            description = "Ids of the user profiles to update",
            example = "[\"550e8400-e29b-41d4-a716-446655440000\", \"550e8400-e29b-41d4-a716-446655449999\"]")
    List<UUID> userIds;

    /**
     * Project details to be associated with the user profiles
     */
    @NotNull
    @Valid
    private InputProjectDto project;

}
