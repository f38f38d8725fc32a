/*
 * The additional data of an endorsement message: a set of user UUIDs to notify, which holds no
 * duplicates, plus the expertise's id and display name.
 */
package com.brisavio.itserr.marketplace.userprofile.bs.dto;

import java.util.Set;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The endorsed user and expertise of an endorsement event.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserProfileEndorsementMessagingAdditionalDataDto {

    private Set<UUID> notifyUserIds;
    private UUID expertiseId;
    private String expertiseDisplayName;
}
