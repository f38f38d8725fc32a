/*
 * Lombok holder splitting pending requests into two lists of one element type: invitations and
 * join requests.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@AllArgsConstructor
public class PendingMemberRequestsIPDmDto {
    private List<PendingMemberRequestIPDmDto> invitations;
    private List<PendingMemberRequestIPDmDto> joinRequests;
}
