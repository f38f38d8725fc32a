package com.brisavio.itserr.marketplace.userprofile.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotEmpty;

import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * DTO for finding user profile details by provided ids
 * <p>
 * This class represents the input data for fetching details of multiple user profiles by their IDs.
 */
@Data
@AllArgsConstructor
@Builder
@Schema(
        name = "FindUserProfilesByIdsDto",
        description = "DTO for finding user profile details by provided ids")
public class InputFindUserProfilesByIdsDto{

    /**
     * List of user profile IDs to fetch details for
     * <p>
     * The IDs of the user profiles for which details are being requested. It must contain at least one ID.
     */
    @NotEmpty
    @Schema(
            description = "Ids of the user profiles to retrieve details",
            example = "[\"550e8400-e29b-41d4-a716-446655440000\", \"550e8400-e29b-41d4-a716-446655449999\"]")
    List<UUID> ids;

}
