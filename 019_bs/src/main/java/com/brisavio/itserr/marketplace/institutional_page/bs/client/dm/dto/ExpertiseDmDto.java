/*
 * Lombok data holder for one expertise entry: its own id, a label id, a display name, an
 * endorsement count and a list of EndorsementDmDto.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto;

import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@AllArgsConstructor
@Builder
public class ExpertiseDmDto {
    private UUID id;
    private UUID labelId;
    private String displayName;
    /**
     * The count is stored apart from the endorsements list, and nothing here keeps it equal to
     * that list's size.
     */
    private Integer endorsementCount;
    private List<EndorsementDmDto> endorsements;
}
