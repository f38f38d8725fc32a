package com.brisavio.itserr.marketplace.userprofile.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * DTO for representing a project in responses.
 * This DTO encapsulates the details of a project, including its unique identifier,
 * display name, work package details, root project information, and lead status.
 */
@Data
@Builder
@AllArgsConstructor
@Schema(name = "InputProjectDto", description = "DTO for project details")
public class OutputProjectDto {

    /**
     * Identifier of the project.
     */
    @Schema(description = "Project Id", example = "550e8400-e29b-41d4-a716-446655440000")
    private UUID projectId;

    /**
     * Display name of the project.
     */
    @Schema(description = "display name", example = "Criterion")
    private String displayName;

    /**
     * Work package code associated with the project.
     */
    @Schema(description = "Work package code", example = "wp3")
    private String wp;

    /**
     * Identifier of the root project of this project.
     */
    @Schema(description = "Root Project Id", example = "550e8400-e29b-41d4-a716-446655441111")
    private UUID rootProjectId;

    /**
     * Display name of the root project.
     */
    @Schema(description = "Root project display name", example = "WP3 - TRS")
    private String rootProjectDisplayName;

    /**
     * Whether this is the leader of the work package.
     */
    @Schema(description = "leader of the work project", example = "false")
    private Boolean wpLead;

}
