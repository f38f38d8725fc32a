/*
 * Request body holding the ids of the user profiles whose details are to be looked up, built
 * through the Lombok builder or the all-arguments constructor.
 */
package com.brisavio.itserr.marketplace.favourite.user.bs.dto.people;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotEmpty;

import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Schema(name = "FindUserProfilesByIdsDto", description = "DTO for finding user profile details by provided ids")
@Builder
@AllArgsConstructor
public class InputFindUserProfilesByIdsDto {

    /**
     * When the object is validated, a null or empty list is rejected. Null entries inside the list
     * are not checked.
     */
    @NotEmpty
    @Schema(description = "Ids of the user profiles to retrieve details", example = "[\"550e8400-e29b-41d4-a716-446655440000\", \"550e8400-e29b-41d4-a716-446655449999\"]")
    List<UUID> ids;

}
