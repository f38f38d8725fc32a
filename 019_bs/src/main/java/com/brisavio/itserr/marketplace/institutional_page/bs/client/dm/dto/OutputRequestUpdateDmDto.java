/*
 * Lombok data holder carrying two nullable fields: a lock-obtained flag and the lock holder's
 * UUID.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@AllArgsConstructor
public class OutputRequestUpdateDmDto {
    private Boolean updateLockObtained;
    private UUID updateLockedBy;
}
