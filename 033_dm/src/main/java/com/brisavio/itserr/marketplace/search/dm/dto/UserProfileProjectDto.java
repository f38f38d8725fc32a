/*
 * Carries the project entry of a user profile search document: the project's id, display name and
 * work package code, plus the id and display name of its root project.
 */
package com.brisavio.itserr.marketplace.search.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The two explicit constructors sit beside the builder, so the class can also be created empty and
 * then filled through its setters.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Schema(
	title = "User Profile search document project DTO",
	description = "Represents the payload for project field of a User Profile search document"
)
public class UserProfileProjectDto {

	@Schema(description = "Project Id", example = "123e4567-e89b-12d3-a456-426614174000")
    private String projectId;

	@Schema(description = "Display Name", example = "WP3 - TRS")
    private String displayName;

	@Schema(description = "Work package code", example = "wp3")
    private String wp;

	@Schema(description = "Root Project Id", example = "123e4567-e89b-12d3-a456-426614174000")
	private String rootProjectId;
	
	@Schema(description = "Root Project Display Name", example = "WP3 - TRS")
	private String rootProjectDisplayName;
}
