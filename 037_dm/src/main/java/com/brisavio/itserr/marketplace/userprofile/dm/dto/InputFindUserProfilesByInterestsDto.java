/*
 * Request body holding the strings to match against user interests when looking up profile ids;
 * Lombok supplies accessors, an all-args constructor and a builder.
 */
package com.brisavio.itserr.marketplace.userprofile.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotEmpty;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@AllArgsConstructor
@Builder
@Schema(name = "FindUserProfilesByInterestsDto", description = "DTO for finding user profile ids for matching interests")
public class InputFindUserProfilesByInterestsDto {
    
    @Schema(description = "The strings to check for matching interests", example = "[\"Java\", \"This is a new catalog item for a document related to Java Programming\"]")
    @NotEmpty
    List<String> stringsToCheck;
    
}
