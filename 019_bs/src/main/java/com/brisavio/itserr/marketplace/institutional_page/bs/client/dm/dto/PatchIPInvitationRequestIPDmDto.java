/*
 * Lombok builder-built holder for a nullable Boolean approval and a free-text message.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@AllArgsConstructor
public class PatchIPInvitationRequestIPDmDto {
    private Boolean approved;
    private String message;
}
