/*
 * Lombok data holder that pairs an InstitutionalPageIPDmDto with a wpLead flag.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@AllArgsConstructor
@Builder
public class InstitutionalPageForMembersInHierarchyIPDmDto {
    private InstitutionalPageIPDmDto institutionalPage;
    /**
     * This is a primitive boolean, so it is false, not null, when the builder does not set it.
     */
    private boolean wpLead;
}
