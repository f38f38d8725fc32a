/*
 * Carries the criteria for a search of institutional pages. Lombok generates the accessors,
 * equals, hashCode, toString, an all-arguments constructor and a builder, while the Swagger
 * annotations describe each field in the API schema. Every field is an object type, so any
 * criterion can be left null.
 */
package com.brisavio.itserr.marketplace.event.bs.client.dto.institutionalpage;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.Size;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@AllArgsConstructor
@Builder
@Schema(name = "InputSearchInstitutionalPageDto", description = "Input DTO for searching institutionalPages")
public class InputSearchInstitutionalPageDto {
    @Schema(description = "The ids of the institutional page, if present it should have at least one entry", example = "[\"11111111-aaaa-0000-0000-000000000000\"]")
    @Size(min = 1)
    private List<UUID > ids;
    /**
     * The allowed values are only documented; nothing in this class rejects other strings.
     */
    @Schema(description = "The category of the institutional page", allowableValues = {"tool", "project"}, example = "project")
    private String category;
    /**
     * The wrapper type lets null stand apart from an explicit false.
     */
    @Schema(description = "The flag to indicate if only top level institutional pages should be returned", example = "true")
    private Boolean rootLevel;
    @Schema(description = "The associations to load for the institutional page", allowableValues = {"parent", "wpLeads", "contributors", "childInstitutionalPages", "paragraphs"}, example = "[\"parent\", \"wpLeads\", \"contributors\"]")
    private Set<String> associationsToLoad;
}
