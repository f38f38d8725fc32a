/*
 * Splits pending membership items into invitations and join requests, both lists of
 * OutputPendingMemberRequestDto, so one response carries both kinds.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@Schema(name = "OutputPendingMemberRequestsDto", description = "Output DTO for pending member join requests and invitations")
@AllArgsConstructor
public class OutputPendingMemberRequestsDto {

    /**
     * Both lists share one element type with no kind field, so the list an item sits in is what
     * marks it as invitation or join request.
     */
    @Schema(description = "List of pending invitations")
    private List<OutputPendingMemberRequestDto> invitations;
    @Schema(description = "List of pending join requests")
    private List<OutputPendingMemberRequestDto> joinRequests;
}
