/*
 * Lombok data holder carrying a list of user UUIDs with one approval flag and one message.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto;

import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@AllArgsConstructor
public class PatchIPJoinRequestIPDmDto {
    private List<UUID> userIds;
    private Boolean approved;
    private String message;
}
