/*
 * Request body listing the user-profile UUIDs whose details are wanted; Lombok supplies the
 * accessors, a builder and an all-args constructor.
 */
package com.brisavio.itserr.marketplace.discussion.bs.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotEmpty;

import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@AllArgsConstructor
@Data
@Builder
@Schema(name = "FindUserProfilesByIdsDto", description = "DTO for finding user profile details by provided ids")
public class InputFindUserProfilesByIdsDto {

    /**
     * When the body is validated, Bean Validation rejects a null or empty list; the Schema example
     * only shows the expected shape in OpenAPI.
     */
    @NotEmpty
    @Schema(description = "Ids of the user profiles to retrieve details",
            example = "[\"550e8400-e29b-41d4-a716-446655440000\", \"550e8400-e29b-41d4-a716-446655449999\"]")
    List<UUID> ids;
}
