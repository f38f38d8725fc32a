/*
 * Resolves user profiles and moderator ids through two remote clients. getUserDetailById sends
 * every requested id to the profile data manager in one request and reads a single page, then
 * turns each returned profile into the business-layer DTO, keyed by id. getModeratorProfilesIds
 * asks the profile business service for the holders of the role named by the injected property.
 * Neither method keeps state between calls; both rely only on the injected clients, mapper and
 * role name.
 */
package com.brisavio.itserr.marketplace.metadata.bs.service.impl;

import com.brisavio.itserr.marketplace.core.web.enums.SortDirection;
import com.brisavio.itserr.marketplace.metadata.bs.client.userprofile.UserProfileBsClient;
import com.brisavio.itserr.marketplace.metadata.bs.client.userprofile.UserProfileDmClient;
import com.brisavio.itserr.marketplace.metadata.bs.client.userprofile.dto.InputFindUserProfilesByIdsDto;
import com.brisavio.itserr.marketplace.metadata.bs.client.userprofile.dto.OutputUserProfileDmDto;
import com.brisavio.itserr.marketplace.metadata.bs.client.userprofile.dto.UserProfileBsOutputUserProfileDto;
import com.brisavio.itserr.marketplace.metadata.bs.dto.OutputUserProfileDto;
import com.brisavio.itserr.marketplace.metadata.bs.mapper.UserProfileMapper;
import com.brisavio.itserr.marketplace.metadata.bs.service.UserProfileDetailProvider;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.lang.NonNull;
import org.springframework.stereotype.Service;

/**
 * Profiles from user-profile-dm (one page holding all the ids asked for); the moderators are the
 * holders of the role metadata.bs.moderator-role-name, as user-profile-bs tells.
 */
@Service
public class DefaultUserProfileDetailProvider implements UserProfileDetailProvider {

    private final UserProfileDmClient userProfileDmClient;
    private final UserProfileBsClient userProfileBsClient;
    private final UserProfileMapper userProfileMapper;
    /**
     * Injected from the property metadata.bs.moderator-role-name and sent unchanged as the role
     * filter on each getModeratorProfilesIds call.
     */
    private final String moderatorRoleName;

    public DefaultUserProfileDetailProvider(UserProfileDmClient userProfileDmClient, UserProfileBsClient userProfileBsClient,
                                            UserProfileMapper userProfileMapper,
                                            @Value("${metadata.bs.moderator-role-name}") String moderatorRoleName) {
        this.userProfileDmClient = userProfileDmClient;
        this.userProfileBsClient = userProfileBsClient;
        this.userProfileMapper = userProfileMapper;
        this.moderatorRoleName = moderatorRoleName;
    }

    @Override
    public Map<UUID, OutputUserProfileDto> getUserDetailById(List<UUID> userIds) {
        // The page size equals the number of ids, so page 0 can hold every match: for 3 ids the
        // call asks for page 0 of size 3, sorted by id ascending. Ids the manager does not return
        // are simply absent from the map. If two returned profiles share an id, the merge function
        // keeps the first, so toMap does not throw on duplicates. UserProfileHelper never calls
        // this with an empty list, which would mean a page size of 0.
        return userProfileDmClient.findAllByIds(new InputFindUserProfilesByIdsDto(userIds), 0, userIds.size(), "id", SortDirection.ASC)
                .getContent().stream()
                .collect(Collectors.toMap(OutputUserProfileDmDto::getId, userProfileMapper::userProfileDtoToCreatorDto, (first, second) -> first));
    }

    @Override
    @NonNull
    public List<UUID> getModeratorProfilesIds() {
        // Keeps the ids in the order the client returns them; the result of toList() is
        // unmodifiable.
        return userProfileBsClient.getUserProfilesByRole(moderatorRoleName).stream()
                .map(UserProfileBsOutputUserProfileDto::getId)
                .toList();
    }
}
