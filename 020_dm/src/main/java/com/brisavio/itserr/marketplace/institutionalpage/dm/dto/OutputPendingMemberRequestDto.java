/*
 * Describes one pending join request or invitation: the user, the target page, an optional message
 * and whether the user should become wp leader. OutputPendingMemberRequestsDto holds two lists of
 * these.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@Schema(name = "OutputPendingMemberRequestDto", description = "Output DTO of a join request or invitation")
@AllArgsConstructor
public class OutputPendingMemberRequestDto {

    @Schema(description = "ID of the user", example = "33333333-aaaa-1111-0000-000000000000")
    private UUID userId;
    @Schema(description = "The institutional page")
    private OutputInstitutionalPageDto institutionalPage;
    /**
     * Boolean wrapper, unlike wpLead in the hierarchy DTO, so it can be null when unset; Lombok
     * names its getter getWpLeader.
     */
    @Schema(description = "Indicate if the user should be added as wp leader", example = "false")
    private Boolean wpLeader;
    @Schema(description = "The invitation message", example = "Please join as a member")
    private String message;
}
