/*
 * Delegates the user profile endpoints of UserProfileApi to UserProfileService, including an
 * experts list that the other index controllers lack. Each method makes one service call and
 * returns its result. Local search alone builds a Pageable first, through toPageable and the
 * separator in the user profile search properties.
 */
package com.brisavio.itserr.marketplace.search.dm.controller;

import com.brisavio.itserr.marketplace.search.dm.api.UserProfileApi;
import com.brisavio.itserr.marketplace.search.dm.dto.InputUserProfileDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputGlobalSearchAutoCompleteDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputUserProfileCountDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputUserProfileDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputUserProfileLocalSearchDto;
import com.brisavio.itserr.marketplace.search.dm.enums.UserProfileGroupByField;
import com.brisavio.itserr.marketplace.search.dm.service.UserProfileService;
import com.brisavio.itserr.marketplace.search.dm.util.SortUtils;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.web.bind.annotation.RestController;

/**
 * The user profile index: documents, search, auto-completion and counts, handed to {@link UserProfileService}.
 * Sort names stay as the caller gives them: the service maps them to index fields.
 */
@RestController
@RequiredArgsConstructor
public class UserProfileController implements UserProfileApi {
    private final UserProfileService userProfileService;

    /**
     * The body alone is forwarded; the id in the path is not used.
     */
    @Override
    public OutputUserProfileDto upsertUserProfile(String id, InputUserProfileDto dto) {
        return userProfileService.upsertDocument(dto);
    }

    @Override
    public OutputUserProfileDto getUserProfile(String id) {
        return userProfileService.getDocument(id);
    }

    @Override
    public void deleteUserProfile(String id) {
        userProfileService.deleteDocument(id);
    }

    @Override
    public void deleteAll() {
        userProfileService.deleteAll();
    }

    @Override
    public List<OutputGlobalSearchAutoCompleteDto> getAutoCompletions(String terms) {
        return userProfileService.getAutoCompletions(terms);
    }

    @Override
    public Page<OutputUserProfileLocalSearchDto> getLocalSearch(String terms, String filters, int pageNumber, int pageSize,
            String sort, Sort.Direction direction, String multiSort) {
        return userProfileService.getLocalSearch(terms, filters, toPageable(pageNumber, pageSize, sort, direction, multiSort));
    }

    /**
     * maxLength goes to the service as given and is not checked here for zero or negative values.
     * The result is a plain list with no paging.
     */
    @Override
    public List<OutputUserProfileLocalSearchDto> getExperts(int maxLength) {
        return userProfileService.getExperts(maxLength);
    }

    @Override
    public List<OutputUserProfileCountDto> getCount(String terms, String filters, List<UserProfileGroupByField> groupBy) {
        return userProfileService.getCount(terms, filters, groupBy);
    }

    /**
     * PageRequest.of numbers pages from zero, so pageNumber 0 and pageSize 12 cover hits 1 to 12;
     * negative pages and sizes below 1 throw IllegalArgumentException. Sorting comes from
     * SortUtils.buildSort, with the configured separator and null as its final argument.
     */
    private Pageable toPageable(int pageNumber, int pageSize, String sort, Sort.Direction direction, String multiSort) {
        return PageRequest.of(pageNumber, pageSize, SortUtils.buildSort(sort, direction, multiSort,
                userProfileService.getSearchProperties().defaultSortFieldSeparator(), null));
    }
}
