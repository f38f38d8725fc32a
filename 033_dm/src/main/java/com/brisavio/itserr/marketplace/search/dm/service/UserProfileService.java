/*
 * Combines the search, document and institutional-page sync contracts for user profiles. It fixes
 * the search type parameters to UserProfile documents, local search DTOs and count DTOs, and adds
 * getExperts. As a result, one implementation both answers user profile searches and updates
 * profile documents when an institutional page they reference changes.
 */
package com.brisavio.itserr.marketplace.search.dm.service;

import com.brisavio.itserr.marketplace.search.dm.dto.InputUserProfileDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputUserProfileCountDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputUserProfileDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputUserProfileLocalSearchDto;
import com.brisavio.itserr.marketplace.search.dm.entity.UserProfile;

import java.util.List;

import org.springframework.lang.NonNull;

public interface UserProfileService
        extends SearchService<UserProfile, OutputUserProfileLocalSearchDto, OutputUserProfileCountDto>,
        DocumentService<InputUserProfileDto, OutputUserProfileDto>,
        SyncInstitutionalPageService<UserProfile> {

    /**
     * Fetch experts
     * @param topHitsLimit Max number of experts to be fetched
     * @return List of experts
     */
    @NonNull
    List<OutputUserProfileLocalSearchDto> getExperts(int topHitsLimit);

}
