/*
 * Describes one project for a user profile: its id and display name, work-package code, the root
 * project it sits under with that project's display name, and a work-package lead flag.
 */
package com.brisavio.itserr.marketplace.userprofile.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.Size;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Schema(
    name = "InputProjectDto",
    description = "DTO for project details")
@Builder
@Data
@AllArgsConstructor
public class InputProjectDto {

  @Schema(description = "Project Id", example = "550e8400-e29b-41d4-a716-446655440000")
  private UUID projectId;

  @Schema(description = "display name", example = "Criterion")
  @Size(max = 255, message = "field length must be between {min} and {max}")
  private String displayName;

  @Schema(description = "Work package code", example = "wp3")
  @Size(max = 255, message = "field length must be between {min} and {max}")
  private String wp;

  @Schema(description = "Root Project Id", example = "550e8400-e29b-41d4-a716-446655441111")
  private UUID rootProjectId;

  @Schema(description = "Root project display name", example = "WP3 - TRS")
  @Size(max = 255, message = "field length must be between {min} and {max}")
  private String rootProjectDisplayName;

  /**
   * Boxed Boolean, so the value may be null rather than defaulting to false.
   */
  @Schema(description = "leader of the work project", example = "false")
  private Boolean wpLead;

}
