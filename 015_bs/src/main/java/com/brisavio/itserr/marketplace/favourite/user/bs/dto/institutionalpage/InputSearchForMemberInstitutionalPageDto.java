/*
 * Every field is a reference type, so a criterion that the builder leaves unset stays null rather
 * than false.
 */
package com.brisavio.itserr.marketplace.favourite.user.bs.dto.institutionalpage;

import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * Criteria of institutional-page-bs's search of the pages a user may see.
 */
@Data
@Builder
@AllArgsConstructor
public class InputSearchForMemberInstitutionalPageDto {

    /**
     * Page ids are UUIDs here, while favourite item ids are strings.
     */
    private List<UUID> ids;
    /**
     * This flag and the two below select pages by published state and by the user's membership,
     * and each may be null.
     */
    private Boolean includePrivateAndMember;
    private Boolean includePublishedAndMember;
    private Boolean includePublishedAndNotMember;
    private String category;
    private Boolean rootLevelOnly;
    private String searchText;
}
