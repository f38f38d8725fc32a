/*
 * Filters for pages under moderation; the nullable wrappers leave any filter that is not given as
 * null.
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
@Schema(name = "InputSearchModerationInstitutionalPageDto", description = "Input DTO for searching institutional pages under moderation")
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InputSearchModerationInstitutionalPageDto {
    /**
     * An empty id list fails validation; a null one passes.
     */
    @Size(min = 1)
    private List<UUID> ids;
    @Pattern(regexp = "tool|project", message = "Allowed values: 'tool', 'project'")
    private String category;
    private Boolean rootLevelOnly;
    private String searchText;
    private Boolean published;
    /**
     * Only the exact strings Pending or Rejected pass, so Approved or Draft, which
     * OutputInstitutionalPageDto allows, are rejected here.
     */
    @Pattern(regexp = "Pending|Rejected", message = "Allowed values: 'Pending', 'Rejected'")
    private String moderationStatus;
}
