package com.brisavio.itserr.marketplace.event.bs.client.dto.institutionalpage;

import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Body of the institutional page search: the pages among ids that the caller may see, by membership and publication.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InputSearchForMemberInstitutionalPageDto {
    private List<UUID> ids;
    private Boolean includePrivateAndMember;
    private Boolean includePublishedAndMember;
    private Boolean includePublishedAndNotMember;
}
