/*
 * Carries the free-text strings that the DM client's findMatchingInterests call posts to get back
 * ids of profiles with matching interests.
 */
package com.brisavio.itserr.marketplace.userprofile.bs.client.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotEmpty;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@AllArgsConstructor
@Schema(
    name = "FindUserProfilesByInterestsDto",
    description = "DTO for finding user profile ids for matching interests")
public class InputFindUserProfilesByInterestsDto {
  @NotEmpty
  @Schema(
      description = "The strings to check for matching interests",
      example = "[\"Java\", \"This is a new catalog item for a document related to Java Programming\"]"
  )
  List<String> stringsToCheck;
}
