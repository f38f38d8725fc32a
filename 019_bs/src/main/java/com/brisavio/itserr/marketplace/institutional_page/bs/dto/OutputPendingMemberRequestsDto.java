/*
 * Two lists of the same element type, so one reply can carry both invitations and join requests; a
 * list the builder never sets stays null.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.dto;

import java.util.List;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Schema(name = "OutputPendingMemberRequestsDto", description = "Output DTO of the pending join requests and invitations")
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class OutputPendingMemberRequestsDto {
    private List<OutputPendingMemberRequestDto> invitations;
    private List<OutputPendingMemberRequestDto> joinRequests;
}
