package com.brisavio.itserr.marketplace.userprofile.bs.dto;

import java.util.Set;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The users whose interests match the resource of an interests event.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserProfileInterestsMessagingAdditionalDataDto {

    private Set<UUID> notifyUserIds;
}
