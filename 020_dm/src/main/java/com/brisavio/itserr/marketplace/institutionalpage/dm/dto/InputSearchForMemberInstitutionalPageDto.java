/*
 * Request body for member searches, validated with Bean Validation when the endpoint asks for it.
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
import lombok.NoArgsConstructor;

/**
 * Search criteria over the pages a user takes part in; null criteria do not filter.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Schema(name = "InputSearchForMemberInstitutionalPageDto", description = "Input DTO for searching institutionalPages the user is member of")
public class InputSearchForMemberInstitutionalPageDto {

    @Size(min = 1)
    private List<UUID> ids;
    private Boolean includePrivateAndMember;
    private Boolean includePublishedAndMember;
    private Boolean includePublishedAndNotMember;
    /**
     * The pattern must match the whole string and is case-sensitive, so "tool" passes and "Tool"
     * fails; null passes.
     */
    @Pattern(regexp = "tool|project", message = "Allowed values: 'tool', 'project'")
    private String category;
    private Boolean rootLevelOnly;
    private Boolean wpLeaderOnly;
    private String searchText;
}
