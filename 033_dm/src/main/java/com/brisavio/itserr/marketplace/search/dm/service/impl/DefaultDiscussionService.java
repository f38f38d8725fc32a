/*
 * Serves discussion documents in the same way the catalog service serves catalog entries, with two
 * additions. Every autocompletion, local, global and count search gets a hard-coded filter
 * limiting visibility to "public", and postProcessQueryFilter marks any filter on visibility as
 * skipped. The class also listens for document-updated events: on a user profile update flagged as
 * minimal, it runs the profile sync declared in the service interface. For that sync it supplies
 * the creator id field, an unmapped entity search and a per-discussion method that copies changed
 * profile fields into the embedded user info and saves.
 */
package com.brisavio.itserr.marketplace.search.dm.service.impl;

import com.brisavio.itserr.marketplace.core.web.bean.QueryFilter;
import com.brisavio.itserr.marketplace.core.web.exception.WP2BusinessException;
import com.brisavio.itserr.marketplace.core.web.exception.WP2ResourceNotFoundException;
import com.brisavio.itserr.marketplace.search.dm.bean.CountAggregationResponse;
import com.brisavio.itserr.marketplace.search.dm.bean.PostProcessFilterResult;
import com.brisavio.itserr.marketplace.search.dm.bean.SearchRequest;
import com.brisavio.itserr.marketplace.search.dm.config.DefaultSearchProperties;
import com.brisavio.itserr.marketplace.search.dm.config.DiscussionSearchProperties;
import com.brisavio.itserr.marketplace.search.dm.config.SearchProperties;
import com.brisavio.itserr.marketplace.search.dm.dto.InputDiscussionDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputDiscussionCountDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputDiscussionDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputDiscussionLocalSearchDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputGlobalSearchAutoCompleteDataDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputGlobalSearchAutoCompleteDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputGlobalSearchDataDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputGlobalSearchDto;
import com.brisavio.itserr.marketplace.search.dm.entity.Discussion;
import com.brisavio.itserr.marketplace.search.dm.entity.UserProfile;
import com.brisavio.itserr.marketplace.search.dm.enums.Category;
import com.brisavio.itserr.marketplace.search.dm.enums.DiscussionGroupByField;
import com.brisavio.itserr.marketplace.search.dm.enums.GroupByField;
import com.brisavio.itserr.marketplace.search.dm.event.DocumentUpdatedEvent;
import com.brisavio.itserr.marketplace.search.dm.event.UserProfileUpdatedEvent;
import com.brisavio.itserr.marketplace.search.dm.mapper.DiscussionMapper;
import com.brisavio.itserr.marketplace.search.dm.repository.CustomAggregationRepository;
import com.brisavio.itserr.marketplace.search.dm.repository.CustomQueryRepository;
import com.brisavio.itserr.marketplace.search.dm.repository.DiscussionRepository;
import com.brisavio.itserr.marketplace.search.dm.service.DiscussionService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;

import lombok.extern.slf4j.Slf4j;

import org.springframework.context.ApplicationListener;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.lang.NonNull;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Default implementation for {@link DiscussionService}
 */
@Slf4j
@Service
public class DefaultDiscussionService implements DiscussionService, ApplicationListener<DocumentUpdatedEvent<?>> {
    /**
     * Dotted path to the creator's id inside the embedded user info, exposed through
     * getCreatorUserIdFieldName.
     */
    private static final String CREATOR_USER_ID_FIELD_NAME = "userInfoDTO.id";
    /**
     * One constant names the field both for the injected default filter and for the check in
     * postProcessQueryFilter, so the two stay in step.
     */
    private static final String FILTER_KEY_VISIBILITY = "visibility";
    /**
     * Immutable single-value list reused by every injected visibility filter.
     */
    private static final List<String> FILTER_VISIBILITY_DEFAULT_VALUE = List.of("public");
    private final DiscussionRepository discussionRepository;
    private final DiscussionMapper discussionMapper;
    private final DiscussionSearchProperties discussionSearchProperties;
    /**
     * Built once in the constructor from the discussion settings and the default property-to-field
     * map; used only for reading when parsing filters and rewriting sorts.
     */
    private final Map<String, String> sortFilterPropertyMap;

    /**
     * Creates an instance of {@link DefaultDiscussionService}
     * @param discussionRepository Discussion repository
     * @param discussionMapper Discussion mapper
     * @param discussionSearchProperties Discussion search properties
     * @param defaultSearchProperties Default search properties
     */
    public DefaultDiscussionService(DiscussionRepository discussionRepository,
                                    DiscussionMapper discussionMapper,
                                    DiscussionSearchProperties discussionSearchProperties,
                                    DefaultSearchProperties defaultSearchProperties) {
        this.discussionRepository = discussionRepository;
        this.discussionMapper = discussionMapper;
        this.discussionSearchProperties = discussionSearchProperties;
        this.sortFilterPropertyMap =
                buildSortFilterPropertyMap(discussionSearchProperties.search(), defaultSearchProperties.search().propertyFieldMap());
    }

    @Override
    @Transactional
    @NonNull
    public OutputDiscussionDto upsertDocument(@NonNull InputDiscussionDto dto) {
        Discussion discussion = discussionMapper.toEntity(dto);
        // The returned DTO is mapped from the entity the repository returns after saving, not from
        // the input.
        Discussion savedDiscussion = discussionRepository.save(discussion);
        return discussionMapper.toDto(savedDiscussion);
    }

    @Override
    @Transactional(readOnly = true)
    @NonNull
    public OutputDiscussionDto getDocument(@NonNull String id) {
        // An unknown id ends in WP2ResourceNotFoundException with the discussion message key.
        Discussion savedDiscussion = discussionRepository.findById(id)
                .orElseThrow(() -> new WP2ResourceNotFoundException("search_dm_discussion_not_found"));
        return discussionMapper.toDto(savedDiscussion);
    }

    @Override
    @Transactional
    public void deleteDocument(@NonNull String id) {
        // Checks existence first so an unknown id raises the same not-found error as getDocument.
        if(!discussionRepository.existsById(id)) {
            throw new WP2ResourceNotFoundException("search_dm_discussion_not_found");
        }

        discussionRepository.deleteById(id);
    }

    @Override
    public void deleteAll() {
        // Bulk deletion is refused with a business error unless enableDeleteAll is set in the
        // discussion search properties.
        if(!discussionSearchProperties.search().enableDeleteAll()) {
            throw new WP2BusinessException("search_dm_discussion_delete_all_not_enabled");
        }

        discussionRepository.deleteAll();
    }

    @Override
    @NonNull
    @Transactional(readOnly = true)
    public List<OutputGlobalSearchAutoCompleteDto> getAutoCompletions(@NonNull String terms) {
        // Searches the terms with only the default visibility filter, on the first page sized by
        // the autocompletion topHitsLimit; an empty page gives an empty list and otherwise one
        // discussion-category group holds all hits.
        Page<OutputGlobalSearchAutoCompleteDataDto> resultPage =
                search(SearchRequest.builder()
                                .terms(terms)
                                .queryFilters(addDefaultFilters(List.of()))
                                .build(),
                        discussionSearchProperties.search().autoCompletion().sourceFields(), discussionMapper::toAutoCompleteDataDto,
                        PageRequest.of(0, discussionSearchProperties.search().autoCompletion().topHitsLimit().intValue()));

        if(resultPage.isEmpty()) {
            return List.of();
        }

        return List.of(OutputGlobalSearchAutoCompleteDto.builder()
                .category(Category.DISCUSSION.getId())
                .data(resultPage.getContent())
                .build());
    }

    @Override
    @NonNull
    @Transactional(readOnly = true)
    public Page<OutputDiscussionLocalSearchDto> getLocalSearch(String terms,
                                                        String filters,
                                                        @NonNull Pageable pageable) {
        // The visibility filter is appended after the filters parsed from the caller's string, so
        // it is added whatever the caller passes.
        SearchRequest searchRequest = SearchRequest.builder()
                .terms(terms)
                .queryFilters(addDefaultFilters(buildQueryFilters(filters, sortFilterPropertyMap)))
                .build();
        Pageable sortedPageable = applySort(pageable,
                discussionSearchProperties.search(),
                sortFilterPropertyMap);
        return search(searchRequest,
                discussionSearchProperties.search().local().sourceFields(), discussionMapper::toLocalSearchDto, sortedPageable);
    }

    @Override
    @NonNull
    @Transactional(readOnly = true)
    public List<OutputGlobalSearchDto> getSearch(@NonNull String terms) {
        // Global search also carries only the default visibility filter; each aggregation key then
        // becomes one discussion-category DTO, in the map's iteration order.
        Map<String, List<OutputGlobalSearchDataDto>> searchResultAggregatedByType =
                searchByAggregation(SearchRequest.builder()
                                .terms(terms)
                                .queryFilters(addDefaultFilters(List.of()))
                                .build(),
                        discussionSearchProperties.search().globalSearch().sourceFields(),
                        discussionSearchProperties.search().globalSearch().topHitsLimit(),
                        discussionSearchProperties.search().globalSearch().aggregation(),
                        discussionMapper::toGlobalSearchDataDto);

        if(searchResultAggregatedByType.isEmpty()) {
            return List.of();
        }

        List<OutputGlobalSearchDto> globalSearchResults = new ArrayList<>();
        searchResultAggregatedByType.forEach((type, results) -> {
            globalSearchResults.add(OutputGlobalSearchDto.builder()
                    .category(Category.DISCUSSION.getId())
                    .type(type)
                    .data(results)
                    .build());
        });
        return globalSearchResults;
    }

    @Override
    public List<OutputDiscussionCountDto> getCount(String terms,
                                                   String filters,
                                                   List<? extends GroupByField> groupByFields) {
        // Counting is limited to public discussions in the same way as the searches.
        List<QueryFilter> queryFilters = addDefaultFilters(buildQueryFilters(filters, sortFilterPropertyMap));

        return count(terms, queryFilters, groupByFields, this::toCountDto);
    }

    @Override
    public void onApplicationEvent(@NonNull DocumentUpdatedEvent<?> event) {
        // Only UserProfileUpdatedEvent is handled; any other DocumentUpdatedEvent subtype reaching
        // this listener is ignored.
        if (event instanceof UserProfileUpdatedEvent userProfileUpdatedEvent) {
            onUserProfileUpdatedEvent(userProfileUpdatedEvent);
        }
    }

    private void onUserProfileUpdatedEvent(@NonNull UserProfileUpdatedEvent event) {
        try {
            // Sync runs only when the event reports a minimal profile update; other profile
            // updates leave discussions untouched.
            if(event.isUserProfileMinimalUpdated()) {
                syncDocumentsForUserProfile(event.getDocument(), getSearchProperties());
            }
        }
        catch (Exception ex) {
            // Any exception is logged with the profile id and swallowed, so a failed sync does not
            // propagate out of the listener.
            log.error("Error occurred while syncing events for user profile with id - {}", event.getDocument().getId(), ex);
        }
    }

    @Override
    @NonNull
    public Page<Discussion> searchDocumentsForUserProfileSync(@NonNull SearchRequest searchRequest,
                                                              @NonNull Pageable pageable) {
        // Passes no source-field list and the identity mapper, so the page holds Discussion
        // entities rather than DTOs, ready to be changed and saved back.
        return search(searchRequest, null, Function.identity(), pageable);
    }

    @Override
    public void syncDocumentForUserProfile(@NonNull Discussion discussion, @NonNull UserProfile userProfile) {
        // Writes only when the discussion has embedded user info, its id equals the profile id,
        // and at least one of the six copied fields differs. For example, if only the email
        // changed in the profile, all six fields are copied and one save follows; if nothing
        // differs, nothing is written.
        boolean updated = false;
        if(discussion.getUserInfoDTO() != null && Objects.equals(discussion.getUserInfoDTO().getId(), userProfile.getId()) &&
            isDiscussionUserProfileUpdated(discussion.getUserInfoDTO(), userProfile)) {
            updateDiscussionUserInfo(discussion.getUserInfoDTO(), userProfile);
            updated = true;
        }

        if(updated) {
            discussionRepository.save(discussion);
        }
    }

    @Override
    @NonNull
    public Class<Discussion> getDocumentClass() {
        return Discussion.class;
    }

    @Override
    @NonNull
    public SearchProperties getSearchProperties() {
        return discussionSearchProperties.search();
    }

    @Override
    @NonNull
    public CustomQueryRepository getCustomQueryRepository() {
        return discussionRepository;
    }

    @Override
    @NonNull
    public CustomAggregationRepository getCustomAggregationRepository() {
        return discussionRepository;
    }

    @Override
    @NonNull
    public Optional<String> getCreatorUserIdFieldName() {
        return Optional.of(CREATOR_USER_ID_FIELD_NAME);
    }

    /**
     * A filter on visibility gets a result with processed and skip both true; a filter on any
     * other field falls through to the interface's default postProcessQueryFilter.
     */
    @Override
    public @org.jspecify.annotations.NonNull PostProcessFilterResult postProcessQueryFilter(@org.jspecify.annotations.NonNull QueryFilter queryFilter) {
        // skip filter `visibility` because it only can be passed by us
        if(FILTER_KEY_VISIBILITY.equals(queryFilter.fieldName())) {
            return PostProcessFilterResult
                    .builder()
                    .processed(true)
                    .skip(true)
                    .build();
        }

        return DiscussionService.super.postProcessQueryFilter(queryFilter);
    }

    /**
     * Adds default filters
     * @param queryFilters Original query filters
     * @return Final query filters with added default filters
     */
    private List<QueryFilter> addDefaultFilters(@NonNull List<QueryFilter> queryFilters) {
        // Copies into a new ArrayList because the input may be immutable, such as the List.of()
        // passed by the search methods, where add would throw UnsupportedOperationException; the
        // caller's list is left unchanged. A visibility filter already present in the input is
        // kept, and the result then holds two.
        List<QueryFilter> filtersWithDefaults = new ArrayList<>(queryFilters);

        filtersWithDefaults.add(QueryFilter.builder()
                .fieldName(FILTER_KEY_VISIBILITY) // hard coded - do not allow to pass visibility from anywhere outside
                .filterValues(FILTER_VISIBILITY_DEFAULT_VALUE) // hard coded - only public
                .build());

        return filtersWithDefaults;
    }

    /**
     * Checks if any of discussion user profile field is different to user profile
     * @param userInfo User info
     * @param userProfile User profile
     * @return True - if any of field differs, False - no diff
     */
    private boolean isDiscussionUserProfileUpdated(@NonNull Discussion.UserInfo userInfo, @NonNull UserProfile userProfile) {
        // Objects.equals treats two nulls as equal, so a field that is null on both sides counts
        // as unchanged; evaluation stops at the first field that differs.
        return !Objects.equals(userInfo.getFirstName(), userProfile.getFirstName()) ||
                !Objects.equals(userInfo.getLastName(), userProfile.getLastName()) ||
                !Objects.equals(userInfo.getEmail(), userProfile.getEmail()) ||
                !Objects.equals(userInfo.getImageUrl(), userProfile.getImageUrl()) ||
                !Objects.equals(userInfo.getShortBio(), userProfile.getShortBio()) ||
                !Objects.equals(userInfo.getOrcid(), userProfile.getOrcid());
    }

    /**
     * Sync discussion user info with user profile
     * @param userInfo User info to sync
     * @param userProfile User profile for sync
     */
    private void updateDiscussionUserInfo(@NonNull Discussion.UserInfo userInfo, @NonNull UserProfile userProfile) {
        // All six fields are copied, nulls included, so a value cleared in the profile is also
        // cleared in the discussion.
        userInfo.setFirstName(userProfile.getFirstName());
        userInfo.setLastName(userProfile.getLastName());
        userInfo.setEmail(userProfile.getEmail());
        userInfo.setImageUrl(userProfile.getImageUrl());
        userInfo.setShortBio(userProfile.getShortBio());
        userInfo.setOrcid(userProfile.getOrcid());
    }

    /**
     * The count is always set; each RESOURCE_TYPE group-by reads one fieldKeys entry as the
     * resource type, and other group-by fields read none. For example, groupByFields
     * [RESOURCE_TYPE] with fieldKeys ["video"] gives resourceType "video".
     */
    private OutputDiscussionCountDto toCountDto(List<? extends GroupByField> groupByFields, CountAggregationResponse countAggregationResponse) {
        OutputDiscussionCountDto.OutputDiscussionCountDtoBuilder dtoBuilder =
                OutputDiscussionCountDto.builder()
                        .count(countAggregationResponse.count());
        if(groupByFields == null || groupByFields.isEmpty()) {
            return dtoBuilder.build();
        }

        // j walks fieldKeys apart from i because only matching group-by fields read a key; if
        // fieldKeys is shorter than the number of keys read, get throws IndexOutOfBoundsException.
        int j = 0;
        for(int i = 0; i < groupByFields.size(); i++ ) {
            GroupByField groupByField = groupByFields.get(i);

            if(DiscussionGroupByField.RESOURCE_TYPE.getProperty().equals(groupByField.getProperty())) {
                dtoBuilder.resourceType(countAggregationResponse.fieldKeys().get(j++));
            }
        }

        return dtoBuilder.build();
    }
}
