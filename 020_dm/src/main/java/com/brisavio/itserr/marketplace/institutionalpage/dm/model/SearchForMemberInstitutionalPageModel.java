/*
 * Bundles search criteria as a UUID list, several Boolean flags, a category and free search text,
 * with Lombok accessors and builder.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.model;

import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@AllArgsConstructor
public class SearchForMemberInstitutionalPageModel {
    private List<UUID> ids;
    /**
     * Each Boolean flag here is boxed, so one left unset by the builder is null rather than false.
     */
    private Boolean includePrivateAndMember;
    private Boolean includePublishedAndMember;
    private Boolean includePublishedAndNotMember;
    private String category;
    private Boolean rootLevelOnly;
    private Boolean wpLeaderOnly;
    private String searchText;
}
