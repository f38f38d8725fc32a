/*
 * Carries one page of an institutional page hierarchy together with whether a given member is wp
 * leader on it; OutputMembersInHierarchyDto holds lists of these, and Lombok supplies accessors,
 * equality, a builder and an all-arguments constructor.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@Schema(name = "OutputInstitutionalPageForMembersInHierarchyDto", description = "Output DTO containing institutional page id and membership type for a specific member")
@AllArgsConstructor
public class OutputInstitutionalPageForMembersInHierarchyDto {

    @Schema(description = "The institutional page")
    private OutputInstitutionalPageDto institutionalPage;
    /**
     * Primitive boolean, so a builder that never sets it yields false, and Lombok names the getter
     * isWpLead.
     */
    @Schema(description = "Indicates whether a user is wp leader for the specific institutional page", example = "true")
    private boolean wpLead;
}
