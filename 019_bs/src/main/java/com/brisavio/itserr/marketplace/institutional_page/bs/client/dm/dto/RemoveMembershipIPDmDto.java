/*
 * Single-field data carrier holding a user id, built through Lombok's builder or all-args
 * constructor.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Builder
@Data
@AllArgsConstructor
public class RemoveMembershipIPDmDto {
    private UUID userId;
}
