/*
 * Lombok data holder pairing a user UUID with a nullable Boolean wpLeader flag.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@AllArgsConstructor
public class PatchMembershipIPDmDto {
    private UUID userId;
    private Boolean wpLeader;
}
