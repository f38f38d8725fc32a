/*
 * Fetches member profiles from user-profile-dm in one paged call and fails when any requested id
 * has no profile. Separately, it lists the ids of the users who hold the configured moderator role
 * in the user profile service. Membership and invitation flows rely on the first method, and there
 * a missing profile becomes a not-found answer.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.repository;

import com.brisavio.itserr.marketplace.core.web.enums.SortDirection;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.bs.UserProfileBsClient;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.bs.dto.UserProfileBsDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.UserProfileDmClient;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.UserProfileDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.UserProfileIdsUserProfileDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputProjection;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputUserProfileDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.exceptions.WP2UserProfileNotFoundException;
import com.brisavio.itserr.marketplace.institutional_page.bs.mapper.UserProfileMapper;

import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * The user profiles the institutional pages refer to (user-profile-dm) and the institutional page
 * moderators (the profiles holding the moderator role, from the user profile service).
 */
@Component
public class UserProfileRepository {

    private final UserProfileDmClient userProfileDmClient;
    private final UserProfileBsClient userProfileBsClient;
    private final UserProfileMapper userProfileMapper;
    private final String moderatorRoleName;

    public UserProfileRepository(UserProfileDmClient userProfileDmClient, UserProfileBsClient userProfileBsClient,
                                 UserProfileMapper userProfileMapper,
                                 @Value("${institutional-page.bs.moderator-role-name}") String moderatorRoleName) {
        this.userProfileDmClient = userProfileDmClient;
        this.userProfileBsClient = userProfileBsClient;
        this.userProfileMapper = userProfileMapper;
        this.moderatorRoleName = moderatorRoleName;
    }

    /**
     * The profiles with the given ids, in one call; throws WP2UserProfileNotFoundException naming
     * the ids that have no profile. No ids, no call.
     */
    public List<OutputUserProfileDto> getMemberProfilesOrThrow(List<UUID> userIds, OutputProjection outputProjection) {
        if (userIds.isEmpty()) {
            return List.of();
        }
        // Asking for page 0 with a size equal to the number of ids fetches every profile in a
        // single page, sorted by id ascending.
        List<UserProfileDmDto> profiles = userProfileDmClient.getProfilesByIds(
                new UserProfileIdsUserProfileDmDto(userIds), 0, userIds.size(), "id", SortDirection.ASC).getContent();
        Set<UUID> foundIds = profiles.stream().map(UserProfileDmDto::getId).collect(Collectors.toSet());
        // Example: with ids [a, b, a] and only a found, notFound is [b]. distinct keeps a repeated
        // missing id from being named twice.
        List<UUID> notFoundIds = userIds.stream().filter(userId -> !foundIds.contains(userId)).distinct().toList();
        if (!notFoundIds.isEmpty()) {
            throw new WP2UserProfileNotFoundException(notFoundIds);
        }
        // Only SUMMARY selects the seven-field summary mapping. Any other projection, including
        // null, gives the full profile. The order follows the data manager's answer, not the order
        // of userIds.
        return profiles.stream()
                .map(OutputProjection.SUMMARY.equals(outputProjection)
                        ? userProfileMapper::toOutputUserProfileSummaryDto
                        : userProfileMapper::toOutputUserProfileDto)
                .toList();
    }

    /** The ids of the users holding the institutional page moderator role. */
    public List<UUID> getIPModerators() {
        // Each call asks the profile service again, and nothing is cached here.
        return userProfileBsClient.getUserProfilesByRole(moderatorRoleName).stream().map(UserProfileBsDto::getId).toList();
    }
}
