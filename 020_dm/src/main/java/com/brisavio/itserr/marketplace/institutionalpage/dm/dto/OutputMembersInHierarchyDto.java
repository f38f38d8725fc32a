/*
 * Groups, for one user, the root page of an institutional page hierarchy and a list of entries for
 * pages in it. Each entry pairs a page with the user's wp leader flag, so callers read the
 * hierarchy member by member.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@Schema(name = "OutputMembersInHierarchyDto", description = "Output DTO of a member with association for each institutional page of a given hierarchy")
@AllArgsConstructor
public class OutputMembersInHierarchyDto {

    @Schema(description = "ID of user belonging to the institutional page hierarchy", example = "33333333-aaaa-1111-0000-000000000000")
    private UUID userId;
    @Schema(description = "The root institutional page")
    private OutputInstitutionalPageDto rootInstitutionalPage;
    /**
     * No default is set here, so a builder that omits this list leaves it null rather than empty.
     */
    @Schema(description = "DTO containing institutional page id and membership type for a specific member")
    private List<OutputInstitutionalPageForMembersInHierarchyDto> institutionalPages;
}
