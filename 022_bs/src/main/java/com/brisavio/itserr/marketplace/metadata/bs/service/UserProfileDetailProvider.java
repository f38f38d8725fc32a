/*
 * Looks up user profile details: a batch lookup that returns profiles keyed by user id for a
 * non-empty id list, and the ids of moderator profiles, with that list promised non-null.
 */
package com.brisavio.itserr.marketplace.metadata.bs.service;

import com.brisavio.itserr.marketplace.metadata.bs.dto.OutputUserProfileDto;

import jakarta.validation.constraints.NotEmpty;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.springframework.lang.NonNull;

public interface UserProfileDetailProvider {
    Map<UUID, OutputUserProfileDto> getUserDetailById(@NotEmpty List<UUID> userIds);

    @NonNull
    List<UUID> getModeratorProfilesIds();
}
