/*
 * Describes one user across an institutional page hierarchy: the user's profile, the root page,
 * and a list of pages in that hierarchy. Each page in the list is flagged with whether the user is
 * wp leader there. Lombok supplies accessors, a builder and an all-arguments constructor.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Schema(name = "OutputMembersInHierarchyDto", description = "Output DTO of a member with association for each institutional page of a given hierarchy")
@Builder
@AllArgsConstructor
public class OutputMembersInHierarchyDto {

    @Schema(description = "User profile of the user belonging to the institutional page hierarchy")
    private OutputUserProfileDto user;

    @Schema(description = "The root institutional page")
    private OutputInstitutionalPageDto rootInstitutionalPage;

    /**
     * Each entry carries a full page DTO together with its wp lead flag.
     */
    @Schema(description = "DTO containing institutional page id and membership type for a specific member")
    private List<OutputInstitutionalPageForMembersInHierarchyDto> institutionalPages;

}
