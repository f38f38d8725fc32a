/*
 * Carries the filters for a search over published institutional pages. It has the same ids,
 * category, rootLevelOnly and searchText constraints as the moderation search, but no published or
 * moderation status fields.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.Pattern;
import jakarta.validation.constraints.Size;

import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@AllArgsConstructor
@Builder
@Schema(name = "InputSearchPublishedInstitutionalPageDto", description = "Input DTO for searching Published institutionalPages")
public class InputSearchPublishedInstitutionalPageDto {

    /**
     * Null skips the size check; an empty list fails it.
     */
    @Size(min = 1)
    @Schema(description = "The ids of the institutional page, if present it should have at least one entry", example = "[\"11111111-aaaa-0000-0000-000000000000\"]")
    private List<UUID> ids;

    /**
     * Only an exact, lower-case "tool" or "project" matches; null is accepted.
     */
    @Pattern(regexp = "tool|project", message = "Allowed values: 'tool', 'project'")
    @Schema(description = "The category of the institutional page", allowableValues = {"tool", "project"}, example = "project")
    private String category;

    @Schema(description = "The flag to indicate if only top level institutional pages should be returned", example = "true")
    private Boolean rootLevelOnly;

    @Schema(description = "The text used to filter institutional pages by name", example = "T-Res")
    private String searchText;
}
