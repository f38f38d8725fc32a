/*
 * Stores, reads, deletes and searches institutional page documents, and keeps the user copies held
 * inside each page current. Auto-completion, local search, global search and counts all pass their
 * filters through addDefaultFilters, which appends a filter built from the caller's token.
 * postProcessQueryFilter marks any filter on allowedUserIds as processed and skipped. Upserts read
 * the stored version before saving, so the update event can carry both the new and the previous
 * page. Profile update events lead to syncDocumentForUserProfile, which rewrites the matching user
 * entries of a page and saves it once.
 */
package com.brisavio.itserr.marketplace.search.dm.service.impl;

import com.brisavio.itserr.marketplace.core.web.bean.QueryFilter;
import com.brisavio.itserr.marketplace.core.web.exception.WP2BusinessException;
import com.brisavio.itserr.marketplace.core.web.exception.WP2ResourceNotFoundException;
import com.brisavio.itserr.marketplace.core.web.security.jwt.JwtTokenHolder;
import com.brisavio.itserr.marketplace.search.dm.bean.CountAggregationResponse;
import com.brisavio.itserr.marketplace.search.dm.bean.PostProcessFilterResult;
import com.brisavio.itserr.marketplace.search.dm.bean.SearchRequest;
import com.brisavio.itserr.marketplace.search.dm.config.DefaultSearchProperties;
import com.brisavio.itserr.marketplace.search.dm.config.InstitutionalPageSearchProperties;
import com.brisavio.itserr.marketplace.search.dm.config.SearchProperties;
import com.brisavio.itserr.marketplace.search.dm.constant.SecurityConstants;
import com.brisavio.itserr.marketplace.search.dm.dto.InputInstitutionalPageDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputGlobalSearchAutoCompleteDataDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputGlobalSearchAutoCompleteDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputGlobalSearchDataDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputGlobalSearchDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputInstitutionalPageCountDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputInstitutionalPageDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputInstitutionalPageLocalSearchDto;
import com.brisavio.itserr.marketplace.search.dm.entity.InstitutionalPage;
import com.brisavio.itserr.marketplace.search.dm.entity.UserProfile;
import com.brisavio.itserr.marketplace.search.dm.entity.UserProfileMinimal;
import com.brisavio.itserr.marketplace.search.dm.enums.Category;
import com.brisavio.itserr.marketplace.search.dm.enums.GroupByField;
import com.brisavio.itserr.marketplace.search.dm.enums.InstitutionalPageGroupByField;
import com.brisavio.itserr.marketplace.search.dm.event.InstitutionalPageDeletedEvent;
import com.brisavio.itserr.marketplace.search.dm.event.InstitutionalPageUpdatedEvent;
import com.brisavio.itserr.marketplace.search.dm.event.UserProfileUpdatedEvent;
import com.brisavio.itserr.marketplace.search.dm.mapper.InstitutionalPageMapper;
import com.brisavio.itserr.marketplace.search.dm.repository.CustomAggregationRepository;
import com.brisavio.itserr.marketplace.search.dm.repository.CustomQueryRepository;
import com.brisavio.itserr.marketplace.search.dm.repository.InstitutionalPageRepository;
import com.brisavio.itserr.marketplace.search.dm.service.InstitutionalPageService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Stream;

import lombok.extern.slf4j.Slf4j;

import org.springframework.context.ApplicationEventPublisher;
import org.springframework.context.event.EventListener;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.lang.NonNull;
import org.springframework.stereotype.Service;

/**
 * Search service for institutional pages. Searches return only the pages the caller may see
 * (allowedUserIds holds "all" or the caller's id). Upserts and deletes publish page events, and
 * profile updates are copied into the maintainer, last modifier, members and WP leads.
 */
@Slf4j
@Service
public class DefaultInstitutionalPageService implements InstitutionalPageService {
    /**
     * Field path of the page's creator, handed out by getCreatorUserIdFieldName.
     */
    private static final String CREATOR_USER_ID_FIELD_NAME = "maintainer.id";
    /**
     * Field name shared by the filter that addDefaultFilters appends and the check in
     * postProcessQueryFilter; both must use the same name.
     */
    private static final String FILTER_KEY_ALLOWED_USER_IDS = "allowedUserIds";
    private final InstitutionalPageRepository institutionalPageRepository;
    private final InstitutionalPageMapper institutionalPageMapper;
    private final InstitutionalPageSearchProperties institutionalPageSearchProperties;
    private final ApplicationEventPublisher applicationEventPublisher;
    /**
     * Built once in the constructor and reused by getLocalSearch and getCount, both to parse the
     * filter string and to resolve sort properties.
     */
    private final Map<String, String> sortFilterPropertyMap;

    /**
     * DefaultSearchProperties is read only here, to merge its propertyFieldMap into
     * sortFilterPropertyMap; it is not kept.
     */
    public DefaultInstitutionalPageService(InstitutionalPageRepository institutionalPageRepository,
                                           InstitutionalPageMapper institutionalPageMapper,
                                           InstitutionalPageSearchProperties institutionalPageSearchProperties,
                                           DefaultSearchProperties defaultSearchProperties,
                                           ApplicationEventPublisher applicationEventPublisher) {
        this.institutionalPageRepository = institutionalPageRepository;
        this.institutionalPageMapper = institutionalPageMapper;
        this.institutionalPageSearchProperties = institutionalPageSearchProperties;
        this.applicationEventPublisher = applicationEventPublisher;
        this.sortFilterPropertyMap =
                buildSortFilterPropertyMap(institutionalPageSearchProperties.search(), defaultSearchProperties.search().propertyFieldMap());
    }

    @Override
    @NonNull
    public OutputInstitutionalPageDto upsertDocument(@NonNull InputInstitutionalPageDto dto) {
        // Read before the save, because after the save the lookup would return the new version. It
        // is empty when the id is new, and the event then gets null as the previous page.
        Optional<InstitutionalPage> existing = institutionalPageRepository.findById(dto.getId());
        InstitutionalPage saved = institutionalPageRepository.save(institutionalPageMapper.toEntity(dto));
        // The event carries the saved page together with the prior version, or null for a first
        // insert.
        applicationEventPublisher.publishEvent(new InstitutionalPageUpdatedEvent(saved, existing.orElse(null)));
        return institutionalPageMapper.toDto(saved);
    }

    @Override
    @NonNull
    public OutputInstitutionalPageDto getDocument(@NonNull String id) {
        return institutionalPageRepository.findById(id)
                .map(institutionalPageMapper::toDto)
                .orElseThrow(() -> new WP2ResourceNotFoundException("search_dm_institutional_page_not_found"));
    }

    @Override
    public void deleteDocument(@NonNull String id) {
        // The lookup comes first so a missing id ends in the not-found error before anything is
        // deleted, and so the deleted page's content is still at hand for the event.
        InstitutionalPage institutionalPage = institutionalPageRepository.findById(id)
                .orElseThrow(() -> new WP2ResourceNotFoundException("search_dm_institutional_page_not_found"));
        institutionalPageRepository.deleteById(id);
        applicationEventPublisher.publishEvent(new InstitutionalPageDeletedEvent(institutionalPage));
    }

    @Override
    public void deleteAll() {
        // Emptying the index is refused unless the page settings enable it; the repository is not
        // touched in that case.
        if (!institutionalPageSearchProperties.search().enableDeleteAll()) {
            throw new WP2BusinessException("search_dm_institutional_page_delete_all_not_enabled");
        }
        institutionalPageRepository.deleteAll();
    }

    @Override
    @NonNull
    public List<OutputGlobalSearchAutoCompleteDto> getAutoCompletions(@NonNull String terms) {
        // Only the visibility filter applies here. The result is the first page, whose size is the
        // autocompletion topHitsLimit; with a limit of 5, at most five matches come back.
        Page<OutputGlobalSearchAutoCompleteDataDto> resultPage =
                search(SearchRequest.builder()
                                .terms(terms)
                                .queryFilters(addDefaultFilters(List.of()))
                                .build(),
                        getSearchProperties().autoCompletion().sourceFields(), institutionalPageMapper::toAutoCompleteDataDto,
                        PageRequest.of(0, getSearchProperties().autoCompletion().topHitsLimit()));
        // No hits give an empty list rather than a category entry with no data.
        if (resultPage.isEmpty()) {
            return List.of();
        }
        return List.of(OutputGlobalSearchAutoCompleteDto.builder()
                .category(Category.INSTITUTIONAL_PAGE.getId())
                .data(resultPage.getContent())
                .build());
    }

    @Override
    @NonNull
    public Page<OutputInstitutionalPageLocalSearchDto> getLocalSearch(String terms, String filters, @NonNull Pageable pageable) {
        SearchRequest searchRequest = SearchRequest.builder()
                .terms(terms)
                .queryFilters(addDefaultFilters(buildQueryFilters(filters, sortFilterPropertyMap)))
                .build();
        return search(searchRequest, getSearchProperties().local().sourceFields(), institutionalPageMapper::toLocalSearchDto,
                applySort(pageable, getSearchProperties(), sortFilterPropertyMap));
    }

    @Override
    @NonNull
    public List<OutputGlobalSearchDto> getSearch(@NonNull String terms) {
        // The map is keyed by the buckets of the configured globalSearch aggregation, and each
        // bucket holds up to topHitsLimit hits mapped to data DTOs.
        Map<String, List<OutputGlobalSearchDataDto>> resultsByCategory =
                searchByAggregation(SearchRequest.builder()
                                .terms(terms)
                                .queryFilters(addDefaultFilters(List.of()))
                                .build(),
                        getSearchProperties().globalSearch().sourceFields(),
                        getSearchProperties().globalSearch().topHitsLimit(),
                        getSearchProperties().globalSearch().aggregation(),
                        institutionalPageMapper::toGlobalSearchDataDto);
        List<OutputGlobalSearchDto> globalSearchResults = new ArrayList<>();
        // Each bucket becomes one result, all under the institutional page category, with the
        // bucket key as its type. The output order follows the map's iteration order.
        resultsByCategory.forEach((type, results) -> globalSearchResults.add(OutputGlobalSearchDto.builder()
                .category(Category.INSTITUTIONAL_PAGE.getId())
                .type(type)
                .data(results)
                .build()));
        return globalSearchResults;
    }

    @Override
    public List<OutputInstitutionalPageCountDto> getCount(String terms, String filters, List<? extends GroupByField> groupByFields) {
        // Counts use the same filter parsing and visibility filter as local search, so a count
        // matches what the caller could list.
        List<QueryFilter> queryFilters = addDefaultFilters(buildQueryFilters(filters, sortFilterPropertyMap));
        return count(terms, queryFilters, groupByFields, this::toCountDto);
    }

    @EventListener
    public void onUserProfileUpdatedEvent(@NonNull UserProfileUpdatedEvent event) {
        // Any failure is logged and not thrown out of the listener. Pages are synced only when the
        // event reports a change in the minimal profile data.
        try {
            if (event.isUserProfileMinimalUpdated()) {
                syncDocumentsForUserProfile(event.getDocument(), getSearchProperties());
            }
        } catch (Exception ex) {
            log.error("Error occurred while syncing institutional pages for user profile with id - {}", event.getDocument().getId(), ex);
        }
    }

    @Override
    @NonNull
    public Page<InstitutionalPage> searchDocumentsForUserProfileSync(@NonNull SearchRequest searchRequest, @NonNull Pageable pageable) {
        // No source fields and an identity mapping return the stored entities themselves, so the
        // sync can change them and save them back.
        return search(searchRequest, null, Function.identity(), pageable);
    }

    @Override
    public void syncDocumentForUserProfile(@NonNull InstitutionalPage institutionalPage, @NonNull UserProfile userProfile) {
        // Builds one stream from the maintainer, the last modifier, the members and the WP leads;
        // null lists count as empty. Null users are dropped, and only entries with the profile's
        // id whose minimal data differs are kept.
        boolean updated = Stream.of(Stream.of(institutionalPage.getMaintainer(), institutionalPage.getLastModifiedBy()),
                        Optional.ofNullable(institutionalPage.getMembers()).orElse(List.of()).stream(),
                        Optional.ofNullable(institutionalPage.getWpLeads()).orElse(List.of()).stream())
                .flatMap(Function.identity())
                .filter(user -> user != null && Objects.equals(user.getId(), userProfile.getId())
                        && isUserProfileMinimalUpdated(user, userProfile))
                .map(user -> updateMinimal(user, userProfile))
                .reduce(false, Boolean::logicalOr);
        // The page is saved once, and only when at least one entry changed.
        if (updated) {
            institutionalPageRepository.save(institutionalPage);
        }
    }

    @Override
    @NonNull
    public Class<InstitutionalPage> getDocumentClass() {
        return InstitutionalPage.class;
    }

    @Override
    @NonNull
    public SearchProperties getSearchProperties() {
        return institutionalPageSearchProperties.search();
    }

    @Override
    @NonNull
    public CustomQueryRepository getCustomQueryRepository() {
        return institutionalPageRepository;
    }

    @Override
    @NonNull
    public CustomAggregationRepository getCustomAggregationRepository() {
        return institutionalPageRepository;
    }

    @Override
    @NonNull
    public Optional<String> getCreatorUserIdFieldName() {
        return Optional.of(CREATOR_USER_ID_FIELD_NAME);
    }

    @Override
    @NonNull
    public PostProcessFilterResult postProcessQueryFilter(@NonNull QueryFilter queryFilter) {
        // allowedUserIds is only set here, from the caller's token: never taken from the filters
        if (FILTER_KEY_ALLOWED_USER_IDS.equals(queryFilter.fieldName())) {
            // Any allowedUserIds filter from the caller's filter string ends here; every other
            // field goes to the interface's default handling.
            return PostProcessFilterResult.builder().processed(true).skip(true).build();
        }
        return InstitutionalPageService.super.postProcessQueryFilter(queryFilter);
    }

    /**
     * Wraps the void update so it can be used in the stream's map step; it always reports a
     * change.
     */
    private boolean updateMinimal(UserProfileMinimal user, UserProfile userProfile) {
        updateUserProfileMinimal(user, userProfile);
        return true;
    }

    /**
     * Keeps the pages that are published ("all") or that list the caller among their users.
     */
    private List<QueryFilter> addDefaultFilters(@NonNull List<QueryFilter> queryFilters) {
        // The input may be immutable, as List.of() is in the auto-completion and global search
        // calls, so it is copied before the filter is appended.
        List<QueryFilter> filtersWithDefaults = new ArrayList<>(queryFilters);
        List<String> allowedUserIds = new ArrayList<>(List.of(SecurityConstants.ALL_USERS));
        // An anonymous caller gets only ALL_USERS; a caller whose token holds id X gets ALL_USERS
        // and "X".
        JwtTokenHolder.getUserId().ifPresent(userId -> allowedUserIds.add(userId.toString()));
        filtersWithDefaults.add(QueryFilter.builder()
                .fieldName(FILTER_KEY_ALLOWED_USER_IDS)
                .filterValues(allowedUserIds)
                .build());
        return filtersWithDefaults;
    }

    private OutputInstitutionalPageCountDto toCountDto(List<? extends GroupByField> groupByFields, CountAggregationResponse countAggregationResponse) {
        OutputInstitutionalPageCountDto.OutputInstitutionalPageCountDtoBuilder dtoBuilder =
                OutputInstitutionalPageCountDto.builder().count(countAggregationResponse.count());
        // With no group-by fields, only the total count is set.
        if (groupByFields == null || groupByFields.isEmpty()) {
            return dtoBuilder.build();
        }
        // j walks fieldKeys and advances only when a category field takes a key. For example,
        // groupBy [category] with fieldKeys ["project"] sets the category to "project".
        int j = 0;
        for (GroupByField groupByField : groupByFields) {
            if (InstitutionalPageGroupByField.CATEGORY.getProperty().equals(groupByField.getProperty())) {
                dtoBuilder.category(countAggregationResponse.fieldKeys().get(j++));
            }
        }
        return dtoBuilder.build();
    }
}
