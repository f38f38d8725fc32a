/*
 * Request body that names a set of user profiles and a set of projects for one update, plus an
 * optional work-package lead flag.
 */
package com.brisavio.itserr.marketplace.userprofile.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotEmpty;

import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Schema(
    name = "InputPatchUserProfileProjectDto",
    description = "DTO for patching user profile project details")
@Builder
@Data
@AllArgsConstructor
public class InputPatchUserProfileProjectDto {

  @NotEmpty
  @Schema(
      description = "Ids of the user profiles to update",
      example = "[\"550e8400-e29b-41d4-a716-446655440000\", \"550e8400-e29b-41d4-a716-446655449999\"]")
  List<UUID> userIds;
  @NotEmpty
  @Schema(
      description = "Ids of the project to update",
      example = "[\"550e8400-e29b-41d4-a716-446655440000\", \"550e8400-e29b-41d4-a716-446655449999\"]")
  List<UUID> projectIdIds;

  @Schema(description = "leader of the work project", example = "false")
  private Boolean wpLead;
}
