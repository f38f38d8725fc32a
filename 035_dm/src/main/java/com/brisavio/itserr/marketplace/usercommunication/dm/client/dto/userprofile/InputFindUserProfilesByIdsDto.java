/*
 * Request body for the profile lookup, holding the user ids to fetch; ConversationHelper fills it
 * through the Lombok builder.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm.client.dto.userprofile;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotEmpty;

import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@EqualsAndHashCode
@ToString
@AllArgsConstructor
@Builder
@Schema(name = "FindUserProfilesByIdsDto", description = "DTO for finding user profile details by provided ids")
public class InputFindUserProfilesByIdsDto {

    @NotEmpty
    @Schema(description = "Ids of the user profiles to retrieve details", example = "[\"550e8400-e29b-41d4-a716-446655440000\", \"550e8400-e29b-41d4-a716-446655449999\"]")
    List<UUID> ids;

}
