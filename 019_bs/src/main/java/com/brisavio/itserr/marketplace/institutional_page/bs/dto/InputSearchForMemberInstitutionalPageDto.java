/*
 * Filters for searching the user's pages; each Boolean is a nullable wrapper, so a filter left out
 * stays null rather than false.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.dto;

import jakarta.validation.constraints.Pattern;
import jakarta.validation.constraints.Size;

import java.util.List;
import java.util.UUID;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Schema(name = "InputSearchForMemberInstitutionalPageDto", description = "Input DTO for searching the institutional pages of the user")
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InputSearchForMemberInstitutionalPageDto {
    @Size(min = 1)
    private List<UUID> ids;
    private Boolean includePrivateAndMember;
    private Boolean includePublishedAndMember;
    private Boolean includePublishedAndNotMember;
    @Pattern(regexp = "tool|project", message = "Allowed values: 'tool', 'project'")
    private String category;
    private Boolean rootLevelOnly;
    private Boolean wpLeaderOnly;
    private String searchText;
}
