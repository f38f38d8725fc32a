/*
 * Carries the filters for a search over institutional pages in moderation. Its Bean Validation
 * constraints reject malformed values only when a validator checks the object. Lombok generates
 * accessors, a builder and an all-arguments constructor, and every field is an object type that
 * can be left null.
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
@Builder
@AllArgsConstructor
@Schema(name = "InputSearchPendingInstitutionalPageDto", description = "Input DTO for searching Pending institutionalPages")
public class InputSearchPendingInstitutionalPageDto {

    @Schema(description="The ids of the institutional page, if present it should have at least one entry", example="[\"11111111-aaaa-0000-0000-000000000000\"]")
    @Size(min = 1)
    private List<UUID> ids;

    /**
     * The pattern must match the whole value and is case-sensitive, so "Project" fails and null
     * passes; moderationStatus follows the same rule.
     */
    @Schema(description="The category of the institutional page", allowableValues = {"tool", "project"}, example="project")
    @Pattern(regexp="tool|project", message="Allowed values: 'tool', 'project'")
    private String category;

    @Schema(description="The flag to indicate if only top level institutional pages should be returned", example="true")
    private Boolean rootLevelOnly;

    @Schema(description="The text used to filter institutional pages by name", example="T-Res")
    private String searchText;

    @Schema(description="The flag to indicate if published institutional pages", example="true")
    private Boolean published;

    @Schema(description="The moderation status of the institutional page", allowableValues = {"Pending", "Rejected"}, example="Pending")
    @Pattern(regexp="Pending|Rejected", message="Allowed values: 'Pending', 'Rejected'")
    private String moderationStatus;

}
