/*
 * Wraps a list of user profile ids so that several profiles can be looked up in one request.
 */
package com.brisavio.itserr.marketplace.userprofile.bs.client.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotEmpty;

import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@AllArgsConstructor
@Schema(
        name = "UpdateUserProfilesByIdsDto",
        description = "DTO for updating user profile details for provided ids")
public class InputFindUserProfilesByIdsDto {

    @NotEmpty
    @Schema(description = "Ids of the user profiles to retrieve details",
            example = "[\"550e8400-e29b-41d4-a716-446655440000\", \"550e8400-e29b-41d4-a716-446655449999\"]")
    List<UUID> ids;

}
