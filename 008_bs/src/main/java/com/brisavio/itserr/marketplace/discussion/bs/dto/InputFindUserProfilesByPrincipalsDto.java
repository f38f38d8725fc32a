/*
 * Request body listing user principals, as plain strings rather than UUIDs, whose profile details
 * are wanted.
 */
package com.brisavio.itserr.marketplace.discussion.bs.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotEmpty;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@AllArgsConstructor
@Data
@Builder
@Schema(name = "FindUserProfilesByPrincipalsDto", description = "DTO for finding user profile details by provided principals")
public class InputFindUserProfilesByPrincipalsDto {

    /**
     * When the body is validated, a null or empty list is rejected; the example only documents the
     * shape for OpenAPI.
     */
    @NotEmpty
    @Schema(description = "Principals of the user profiles to retrieve details",
            example = "[\"jane.doe12345\", \"john.sample42\"]")
    List<String> principals;

}
