/*
 * Request body listing the principals whose profile details are wanted; Lombok generates
 * accessors, a builder and an all-args constructor.
 */
package com.brisavio.itserr.marketplace.userprofile.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotEmpty;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@AllArgsConstructor
@Schema(name = "FindUserProfilesByPrincipalsDto", description = "DTO for finding user profile details by provided principals")
public class InputFindUserProfilesByPrincipalsDto {
    
    /**
     * Validation requires at least one entry, but blank or duplicate principals are not filtered
     * here.
     */
    @Schema(description = "Principals of the user profiles to retrieve details", example = "[\"jane.doe12345\", \"john.smith42\"]")
    @NotEmpty
    List<String> principals;
    
}
