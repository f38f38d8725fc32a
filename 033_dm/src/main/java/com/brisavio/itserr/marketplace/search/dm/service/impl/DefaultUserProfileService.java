/*
 * Stores user profile documents in the search store and answers people searches over them.
 * upsertDocument reads the old version before saving, so the published update event can carry both
 * the new and the previous state. Single reads, auto-completion, global and local search, counts
 * and expert picks all add a publicProfile=true filter, which keeps private profiles out of those
 * results. Field names in sort and filter requests are translated through a property map that the
 * constructor builds once. The class also listens for institutional page updates and rewrites the
 * project entries in profiles that point to the changed page.
 */
package com.brisavio.itserr.marketplace.search.dm.service.impl;

import com.brisavio.itserr.marketplace.core.web.bean.QueryFilter;
import com.brisavio.itserr.marketplace.core.web.exception.WP2BusinessException;
import com.brisavio.itserr.marketplace.core.web.exception.WP2ResourceNotFoundException;
import com.brisavio.itserr.marketplace.search.dm.bean.CountAggregationResponse;
import com.brisavio.itserr.marketplace.search.dm.bean.SearchRequest;
import com.brisavio.itserr.marketplace.search.dm.bean.filters.ExistsQueryFilterEx;
import com.brisavio.itserr.marketplace.search.dm.bean.filters.ExpertiseQueryFilterEx;
import com.brisavio.itserr.marketplace.search.dm.bean.filters.ShortBioQueryFilterEx;
import com.brisavio.itserr.marketplace.search.dm.config.DefaultSearchProperties;
import com.brisavio.itserr.marketplace.search.dm.config.SearchProperties;
import com.brisavio.itserr.marketplace.search.dm.config.UserProfileSearchProperties;
import com.brisavio.itserr.marketplace.search.dm.dto.InputUserProfileDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputGlobalSearchAutoCompleteDataDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputGlobalSearchAutoCompleteDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputGlobalSearchDataDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputGlobalSearchDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputUserProfileCountDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputUserProfileDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputUserProfileLocalSearchDto;
import com.brisavio.itserr.marketplace.search.dm.entity.InstitutionalPage;
import com.brisavio.itserr.marketplace.search.dm.entity.UserProfile;
import com.brisavio.itserr.marketplace.search.dm.enums.Category;
import com.brisavio.itserr.marketplace.search.dm.enums.GroupByField;
import com.brisavio.itserr.marketplace.search.dm.enums.UserProfileGroupByField;
import com.brisavio.itserr.marketplace.search.dm.event.InstitutionalPageUpdatedEvent;
import com.brisavio.itserr.marketplace.search.dm.event.UserProfileUpdatedEvent;
import com.brisavio.itserr.marketplace.search.dm.mapper.UserProfileMapper;
import com.brisavio.itserr.marketplace.search.dm.repository.CustomAggregationRepository;
import com.brisavio.itserr.marketplace.search.dm.repository.CustomQueryRepository;
import com.brisavio.itserr.marketplace.search.dm.repository.UserProfileRepository;
import com.brisavio.itserr.marketplace.search.dm.service.UserProfileService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;

import lombok.extern.slf4j.Slf4j;

import org.springframework.context.ApplicationEventPublisher;
import org.springframework.context.event.EventListener;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.lang.NonNull;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Slf4j
@Service
public class DefaultUserProfileService implements UserProfileService {

    private final UserProfileRepository userProfileRepository;

    private final UserProfileMapper userProfileMapper;

    private final UserProfileSearchProperties userProfileSearchProperties;

    private final ApplicationEventPublisher applicationEventPublisher;

    /**
     * Maps field names used in requests to stored property names; it is built once and then only
     * read by local search, counts and expert lookups.
     */
    private final Map<String, String> sortFilterPropertyMap;

    /**
     * Constructor.
     *
     * @param userProfileRepository          Auto-wired.
     * @param userProfileMapper              Auto-wired.
     * @param userProfileSearchProperties    Auto-wired.
     * @param defaultSearchProperties        Auto-wired.
     * @param applicationEventPublisher      Auto-wired.
     */
    public DefaultUserProfileService(final UserProfileRepository userProfileRepository,
                                     final UserProfileMapper userProfileMapper,
                                     final UserProfileSearchProperties userProfileSearchProperties,
                                     final DefaultSearchProperties defaultSearchProperties,
                                     final ApplicationEventPublisher applicationEventPublisher) {
        this.userProfileRepository = userProfileRepository;
        this.userProfileMapper = userProfileMapper;
        this.userProfileSearchProperties = userProfileSearchProperties;
        this.applicationEventPublisher = applicationEventPublisher;
        // Combines the profile search settings with the default property-to-field map to build the
        // lookup used when translating sort and filter names.
        this.sortFilterPropertyMap = buildSortFilterPropertyMap(
                userProfileSearchProperties.search(),
                defaultSearchProperties.search().propertyFieldMap()
        );
    }

    @Override
    @Transactional
    @NonNull
    public OutputUserProfileDto upsertDocument(@NonNull final InputUserProfileDto dto) {
        // The old version has to be read before save, because afterwards findById would return the
        // new one; for a new id the Optional is empty.
        final var existingUserProfileOpt = this.userProfileRepository.findById(dto.getId());
        // The entity is built only from the dto, so fields of the existing document are not merged
        // into what gets saved.
        final UserProfile userProfile = this.userProfileMapper.toEntity(dto);
        final UserProfile savedUserProfile = this.userProfileRepository.save(userProfile);
        publishEvents(savedUserProfile, existingUserProfileOpt);
        return this.userProfileMapper.toDto(savedUserProfile);
    }

    @Override
    @Transactional(readOnly = true)
    @NonNull
    public OutputUserProfileDto getDocument(@NonNull final String id) {
        // A private profile gets the same not-found error as a missing id, so a caller cannot tell
        // the two cases apart.
        final var savedUserProfile =
                this.userProfileRepository.findById(id)
                        .filter(UserProfile::isPublicProfile)
                        .orElseThrow(() -> new WP2ResourceNotFoundException("search_dm_profile_not_found"));
        return this.userProfileMapper.toDto(savedUserProfile);
    }

    @Override
    @Transactional
    public void deleteDocument(@NonNull final String id) {
        // Checked first, so a missing id gives a not-found error instead of a delete that silently
        // does nothing.
        if (!this.userProfileRepository.existsById(id)) {
            throw new WP2ResourceNotFoundException("search_dm_profile_not_found");
        }
        this.userProfileRepository.deleteById(id);
    }

    @Override
    @Transactional
    public void deleteAll() {
        // Bulk delete runs only when the search configuration turns it on; otherwise it fails with
        // a business error and nothing is removed.
        if (!this.userProfileSearchProperties.search().enableDeleteAll()) {
            throw new WP2BusinessException("search_dm_profile_delete_all_not_enabled");
        }
        this.userProfileRepository.deleteAll();
    }

    @Override
    @NonNull
    @Transactional(readOnly = true)
    public List<OutputGlobalSearchAutoCompleteDto> getAutoCompletions(@NonNull final String terms) {
        // Fetches only the first page, sized by the configured auto-completion hit limit, and
        // loads only the configured source fields for each hit.
        final Page<OutputGlobalSearchAutoCompleteDataDto> resultPage = search(
                SearchRequest.builder()
                        .terms(terms)
                        .queryFilters(addDefaultFilters(List.of()))
                        .build(),
                this.userProfileSearchProperties.search().autoCompletion().sourceFields(),
                this.userProfileMapper::toAutoCompleteDataDto,
                PageRequest.of(0, this.userProfileSearchProperties.search().autoCompletion().topHitsLimit().intValue())
        );
        // No hits gives an empty list, not a PEOPLE category with empty data, so the global merge
        // adds nothing for people.
        if (resultPage.isEmpty()) {
            return List.of();
        }
        return List.of(
                OutputGlobalSearchAutoCompleteDto
                        .builder()
                        .category(Category.PEOPLE.getId())
                        .data(resultPage.getContent())
                        .build()
        );
    }

    @NonNull
    @Override
    @Transactional(readOnly = true)
    public Page<OutputUserProfileLocalSearchDto> getLocalSearch(final String terms,
                                                                 final String filters,
                                                                 @NonNull final Pageable pageable) {
        // The raw filter string is parsed with field names translated through the property map,
        // and then the publicProfile filter is appended.
        final SearchRequest searchRequest = SearchRequest.builder()
                .terms(terms)
                .queryFilters(addDefaultFilters(buildQueryFilters(filters, this.sortFilterPropertyMap)))
                .build();
        // Sort properties in the pageable are translated through the same map, so callers sort by
        // request names rather than stored field names.
        final Pageable sortedPageable = applySort(pageable, this.userProfileSearchProperties.search(), this.sortFilterPropertyMap);
        return search(
                searchRequest,
                this.userProfileSearchProperties.search().local().sourceFields(),
                this.userProfileMapper::toLocalSearchDto,
                sortedPageable
        );
    }

    @Override
    @NonNull
    @Transactional(readOnly = true)
    public List<OutputGlobalSearchDto> getSearch(@NonNull final String terms) {
        // Works like auto-completion, but with the global-search field list, hit limit and mapper.
        final Page<OutputGlobalSearchDataDto> resultPage = search(
                SearchRequest.builder()
                        .terms(terms)
                        .queryFilters(addDefaultFilters(List.of()))
                        .build(),
                this.userProfileSearchProperties.search().globalSearch().sourceFields(),
                this.userProfileMapper::toGlobalSearchDataDto,
                PageRequest.of(0, this.userProfileSearchProperties.search().globalSearch().topHitsLimit().intValue())
        );
        if (resultPage.isEmpty()) {
            return List.of();
        }
        return List.of(
                OutputGlobalSearchDto
                        .builder()
                        .category(Category.PEOPLE.getId())
                        .data(resultPage.getContent())
                        .build()
        );
    }

    @Override
    public List<OutputUserProfileCountDto> getCount(final String terms,
                                                    final String filters,
                                                    final List<? extends GroupByField> groupByFields) {
        // Uses the same filters as local search, so counts match what local search would return
        // for the same terms and filters.
        final List<QueryFilter> queryFilters = addDefaultFilters(buildQueryFilters(filters, this.sortFilterPropertyMap));
        return count(
                terms,
                queryFilters,
                groupByFields,
                this::toCountDto
        );
    }

    private void publishEvents(@NonNull final UserProfile savedUserProfile,
                               @NonNull final Optional<UserProfile> existingUserProfileOpt) {
        // For a newly created profile the event carries null as the previous state.
        this.applicationEventPublisher.publishEvent(
                new UserProfileUpdatedEvent(
                        savedUserProfile,
                        existingUserProfileOpt.orElse(null)
                )
        );
    }

    @EventListener
    public void onInstitutionalPageUpdatedEvent(@NonNull final InstitutionalPageUpdatedEvent event) {
        // Any failure is logged and swallowed, so a profile sync problem never reaches the code
        // that published the page event.
        try {
            // Sync runs only for a minimal page update, and the false argument marks it as an
            // update, not a deletion.
            if (event.isInstitutionalPageMinimalUpdated()) {
                syncDocumentsForInstitutionalPage(event.getDocument(), getSearchProperties(), false);
            }
        } catch (final Exception ex) {
            log.error(
                    "Error occurred while syncing user profiles for institutional page with id - {}",
                    event.getDocument().getId(),
                    ex);
        }
    }

    @NonNull
    @Override
    public Page<UserProfile> searchDocumentsForInstitutionalPageSync(@NonNull final SearchRequest searchRequest,
                                                                     @NonNull final Pageable pageable) {
        // A null field list and the identity mapper return whole entities; no publicProfile filter
        // is added here, so private profiles are synced as well.
        return search(
                searchRequest,
                null,
                Function.identity(),
                pageable);

    }

    @Override
    public void syncDocumentForInstitutionalPage(final UserProfile userProfile,
                                                 final InstitutionalPage institutionalPage,
                                                 final boolean isDelete) {
        // Records whether any project entry changed, so a profile with nothing to update is not
        // saved again.
        boolean updated = false;
        if (userProfile.getProjects() != null) {
            for (final var userProfileProject : userProfile.getProjects()) {
                // A project entry matches when either its own project id or its root project id
                // equals the page id, and it is rewritten only if its copied page data differs.
                if ((Objects.equals(userProfileProject.getProjectId(), institutionalPage.getId()) ||
                     Objects.equals(userProfileProject.getRootProjectId(), institutionalPage.getId()))
                    && isUserProfileInstitutionalPageUpdated(userProfileProject, institutionalPage)
                ) {
                    updateUserProfileInstitutionalPage(userProfileProject, institutionalPage);
                    updated = true;
                }
            }
        }
        if (updated) {
            this.userProfileRepository.save(userProfile);
        }
    }

    @NonNull
    @Override
    public Class<UserProfile> getDocumentClass() {
        return UserProfile.class;
    }

    @NonNull
    @Override
    public SearchProperties getSearchProperties() {
        return this.userProfileSearchProperties.search();
    }

    @NonNull
    @Override
    public CustomQueryRepository getCustomQueryRepository() {
        return this.userProfileRepository;
    }

    @NonNull
    @Override
    public CustomAggregationRepository getCustomAggregationRepository() {
        return this.userProfileRepository;
    }

    private List<QueryFilter> addDefaultFilters(@NonNull final List<QueryFilter> queryFilters) {
        // Copies the input first, because callers pass immutable lists such as List.of().
        final List<QueryFilter> filtersWithDefaults = new ArrayList<>(queryFilters);
        filtersWithDefaults.add(
                QueryFilter.builder()
                .fieldName("publicProfile")
                .filterValues(List.of(Boolean.TRUE.toString()))
                .build()
        );
        return filtersWithDefaults;
    }

    private OutputUserProfileCountDto toCountDto(final List<? extends GroupByField> groupByFields,
                                                final CountAggregationResponse countAggregationResponse) {
        final var dtoBuilder = OutputUserProfileCountDto.builder()
                .count(countAggregationResponse.count());
        // With no group-by fields the DTO carries only the total count.
        if (groupByFields == null || groupByFields.isEmpty()) {
            return dtoBuilder.build();
        }
        // j indexes fieldKeys and moves forward only when an openToCollaboration field is read.
        // For example, groupByFields [openToCollaboration] with fieldKeys ["true"] sets
        // openToCollaboration to TRUE, and any key other than "true" (ignoring case) gives false.
        int j = 0;
        for (int i = 0; i < groupByFields.size(); i++) {
            final var groupByField = groupByFields.get(i);
            if (UserProfileGroupByField.OPEN_TO_COLLABORATION.getProperty().equals(groupByField.getProperty())) {
                dtoBuilder.openToCollaboration(
                        Boolean.valueOf(countAggregationResponse.fieldKeys().get(j++))
                );
            }
        }
        return dtoBuilder.build();
    }

    @Override
    public List<OutputUserProfileLocalSearchDto> getExperts(final int pageSize) {
        // Fetches 20 extra hits so the shuffle picks from a larger pool; for example, pageSize 5
        // fetches 25, shuffles them and returns 5.
        Pageable pageable = PageRequest.of(0, pageSize+20);
        // The strict pass keeps only collaboration-open public profiles that have a short bio, an
        // imageUrl and expertise.
        SearchRequest searchRequest = SearchRequest.builder()
                .queryFilters(addDefaultFilters(buildQueryFilters("openToCollaboration=true", this.sortFilterPropertyMap)))
                .queryFilterExs(List.of(
                        new ShortBioQueryFilterEx(), new ExistsQueryFilterEx("imageUrl"), new ExpertiseQueryFilterEx()
                ))
                .build();
        List<OutputUserProfileLocalSearchDto> content = getUserProfileContent(pageable, searchRequest);

        // If the strict pass finds nothing, this falls back to every public profile that is open
        // to collaboration.
        if (content.isEmpty()) {
            searchRequest = SearchRequest.builder()
                    .queryFilters(addDefaultFilters(buildQueryFilters("openToCollaboration=true", this.sortFilterPropertyMap)))
                    .build();

            content = getUserProfileContent(pageable, searchRequest);
        }
        Collections.shuffle(content);
        // subList returns a view backed by the shuffled list, not a copy.
        return content.size() > pageSize ? content.subList(0, pageSize) : content;
    }

    private List<OutputUserProfileLocalSearchDto> getUserProfileContent(final Pageable pageable,
                                           final SearchRequest searchRequest) {
        final Pageable sortedPageable = applySort(pageable, this.userProfileSearchProperties.search(), this.sortFilterPropertyMap);
        // The page content is copied into an ArrayList because getExperts shuffles the returned
        // list in place.
        final List<OutputUserProfileLocalSearchDto> content = new ArrayList<>(search(
                    searchRequest,
                    this.userProfileSearchProperties.search().local().sourceFields(),
                    this.userProfileMapper::toLocalSearchDto,
                    sortedPageable).getContent()
        );
        return content;
    }
}
