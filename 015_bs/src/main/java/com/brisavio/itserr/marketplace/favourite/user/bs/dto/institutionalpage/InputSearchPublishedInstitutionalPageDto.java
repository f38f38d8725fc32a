/*
 * Carries the filters for a search of published institutional pages. Lombok generates accessors,
 * equals/hashCode, toString, an all-arguments constructor and a builder, so a caller can set only
 * the filters it needs and leave the rest null.
 */
package com.brisavio.itserr.marketplace.favourite.user.bs.dto.institutionalpage;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Schema(name = "InputSearchPublishedInstitutionalPageDto", description = "Input DTO for searching Published institutionalPages")
@Builder
@AllArgsConstructor
public class InputSearchPublishedInstitutionalPageDto {

    @Schema(description = "The ids of the institutional page, if present it should have at least one entry", example = "[\"11111111-aaaa-0000-0000-000000000000\"]")
    private List<UUID> ids;

    /**
     * The allowed values appear only in the API schema. This class does not check them, so any
     * string can be stored.
     */
    @Schema(description = "The category of the institutional page", allowableValues = {"tool","project"}, example = "project")
    private String category;

    /**
     * This is a boxed Boolean, so it has three states: true, false, or null when the filter is not
     * set.
     */
    @Schema(description = "The flag to indicate if only top level institutional pages should be returned", example = "true")
    private Boolean rootLevelOnly;

    @Schema(description = "The text used to filter institutional pages by name", example = "true")
    private String searchText;

}
