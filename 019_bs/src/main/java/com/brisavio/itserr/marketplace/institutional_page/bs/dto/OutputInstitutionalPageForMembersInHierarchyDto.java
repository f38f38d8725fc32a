/*
 * Pairs one institutional page with whether the member is wp leader there; a list of these forms
 * the per-page part of a member's hierarchy output.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Schema(name = "OutputInstitutionalPageForMembersInHierarchyDto", description = "Output DTO containing institutional page id and membership type for a specific member")
@Builder
@AllArgsConstructor
public class OutputInstitutionalPageForMembersInHierarchyDto {

    @Schema(description = "The institutional page")
    private OutputInstitutionalPageDto institutionalPage;

    /**
     * A primitive boolean, so it is false when the builder leaves it unset and can never be null,
     * unlike the Boolean wpLeader on pending requests.
     */
    @Schema(description = "Indicates whether a user is wp leader for the specific institutional page", example = "true")
    private boolean wpLead;

}
