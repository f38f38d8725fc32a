/*
 * Lombok holder for one pending request: user UUID, nested institutional page DTO, wpLeader flag
 * and message.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@AllArgsConstructor
public class PendingMemberRequestIPDmDto {
    private UUID userId;
    private InstitutionalPageIPDmDto institutionalPage;
    private Boolean wpLeader;
    private String message;
}
