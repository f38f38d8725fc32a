/*
 * Lombok data holder with a single field, the endorser's UUID; ExpertiseDmDto keeps a list of
 * these.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@AllArgsConstructor
@Builder
public class EndorsementDmDto {
    private UUID endorserId;
}
