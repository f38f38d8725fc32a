/*
 * Sends a DetailRequest's ids as the body, and its page number, size, sort and direction as
 * arguments, to the profile look-up, then maps each profile to an author. Unlike the
 * institutional-page provider, it has no guard for an empty id set, so such a set is still sent.
 * Client errors are not caught and reach the caller.
 */
package com.brisavio.itserr.marketplace.news.bs.service.impl;

import com.brisavio.itserr.marketplace.core.web.dto.OutputPageDto;
import com.brisavio.itserr.marketplace.core.web.dto.PageRequestDto;
import com.brisavio.itserr.marketplace.news.bs.bean.DetailRequest;
import com.brisavio.itserr.marketplace.news.bs.client.UserProfileDmClient;
import com.brisavio.itserr.marketplace.news.bs.client.dto.userprofile.InputFindUserProfilesByIdsDto;
import com.brisavio.itserr.marketplace.news.bs.dto.OutputNewsAuthorDto;
import com.brisavio.itserr.marketplace.news.bs.service.NewsAuthorDetailProvider;

import lombok.RequiredArgsConstructor;

import org.springframework.lang.NonNull;
import org.springframework.stereotype.Component;

/**
 * Authors from their user profiles in user-profile-dm. A sort or direction left null is not sent,
 * so user-profile-dm's defaults apply.
 */
@Component
@RequiredArgsConstructor
public class UserProfileNewsAuthorDetailProvider implements NewsAuthorDetailProvider {

    private final UserProfileDmClient userProfileDmClient;

    @Override
    @NonNull
    public OutputPageDto<OutputNewsAuthorDto> getDetails(@NonNull DetailRequest detailRequest) {
        PageRequestDto page = detailRequest.getPageRequestDto();
        // The profile's workingLocation becomes the author's location; id, names, orcid and email
        // are copied under the same names.
        return userProfileDmClient.findAllByIds(new InputFindUserProfilesByIdsDto(detailRequest.getResourceIds()),
                        page.getPageNumber(), page.getPageSize(), page.getSort(), page.getDirection())
                .map(profile -> OutputNewsAuthorDto.builder()
                        .id(profile.getId())
                        .firstName(profile.getFirstName())
                        .lastName(profile.getLastName())
                        .orcid(profile.getOrcid())
                        .email(profile.getEmail())
                        .location(profile.getWorkingLocation())
                        .build());
    }
}
