/*
 * Backs the event search API. Single documents are written, read and deleted through
 * EventRepository, with EventMapper converting between DTOs and Event entities. The search paths
 * build a SearchRequest and hand it, with source fields and limits from the event search
 * properties, to the shared search, searchByAggregation and count operations. Those operations
 * reach the store through getCustomQueryRepository and getCustomAggregationRepository. One
 * property map, built in the constructor, drives both filter parsing and sort translation. The
 * listeners catch every exception and only log it, so a failed sync never reaches whoever
 * published the event.
 */
package com.brisavio.itserr.marketplace.search.dm.service.impl;

import com.brisavio.itserr.marketplace.core.web.bean.QueryFilter;
import com.brisavio.itserr.marketplace.core.web.exception.WP2BusinessException;
import com.brisavio.itserr.marketplace.core.web.exception.WP2ResourceNotFoundException;
import com.brisavio.itserr.marketplace.search.dm.bean.CountAggregationResponse;
import com.brisavio.itserr.marketplace.search.dm.bean.SearchRequest;
import com.brisavio.itserr.marketplace.search.dm.config.DefaultSearchProperties;
import com.brisavio.itserr.marketplace.search.dm.config.EventSearchProperties;
import com.brisavio.itserr.marketplace.search.dm.config.SearchProperties;
import com.brisavio.itserr.marketplace.search.dm.dto.InputEventDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputEventCountDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputEventDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputEventLocalSearchDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputGlobalSearchAutoCompleteDataDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputGlobalSearchAutoCompleteDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputGlobalSearchDataDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputGlobalSearchDto;
import com.brisavio.itserr.marketplace.search.dm.entity.Event;
import com.brisavio.itserr.marketplace.search.dm.entity.InstitutionalPage;
import com.brisavio.itserr.marketplace.search.dm.entity.InstitutionalPageMinimal;
import com.brisavio.itserr.marketplace.search.dm.entity.RegisteredAuthor;
import com.brisavio.itserr.marketplace.search.dm.entity.UserProfile;
import com.brisavio.itserr.marketplace.search.dm.enums.Category;
import com.brisavio.itserr.marketplace.search.dm.enums.EventGroupByField;
import com.brisavio.itserr.marketplace.search.dm.enums.GroupByField;
import com.brisavio.itserr.marketplace.search.dm.event.InstitutionalPageDeletedEvent;
import com.brisavio.itserr.marketplace.search.dm.event.InstitutionalPageUpdatedEvent;
import com.brisavio.itserr.marketplace.search.dm.event.UserProfileUpdatedEvent;
import com.brisavio.itserr.marketplace.search.dm.mapper.EventMapper;
import com.brisavio.itserr.marketplace.search.dm.repository.CustomAggregationRepository;
import com.brisavio.itserr.marketplace.search.dm.repository.CustomQueryRepository;
import com.brisavio.itserr.marketplace.search.dm.repository.EventRepository;
import com.brisavio.itserr.marketplace.search.dm.service.EventService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

import lombok.extern.slf4j.Slf4j;

import org.springframework.context.event.EventListener;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.lang.NonNull;
import org.springframework.stereotype.Service;

/**
 * Search service for events. Profile updates are copied into the maintainer and the conductors,
 * and institutional page updates into the linked pages (a deleted page is unlinked).
 */
@Slf4j
@Service
public class DefaultEventService implements EventService {
    private final EventRepository eventRepository;
    private final EventMapper eventMapper;
    private final EventSearchProperties eventSearchProperties;
    /**
     * Built once at construction from the event search settings and the default property-to-field
     * map, then shared by getLocalSearch, getCount and applySort.
     */
    private final Map<String, String> sortFilterPropertyMap;

    public DefaultEventService(EventRepository eventRepository,
                               EventMapper eventMapper,
                               EventSearchProperties eventSearchProperties,
                               DefaultSearchProperties defaultSearchProperties) {
        this.eventRepository = eventRepository;
        this.eventMapper = eventMapper;
        this.eventSearchProperties = eventSearchProperties;
        this.sortFilterPropertyMap =
                buildSortFilterPropertyMap(eventSearchProperties.search(), defaultSearchProperties.search().propertyFieldMap());
    }

    @Override
    @NonNull
    public OutputEventDto upsertDocument(@NonNull InputEventDto dto) {
        // The DTO is made from the entity that save returns, not from the input. A save with an
        // existing id replaces the stored document; otherwise a new one is stored.
        return eventMapper.toDto(eventRepository.save(eventMapper.toEntity(dto)));
    }

    @Override
    @NonNull
    public OutputEventDto getDocument(@NonNull String id) {
        // An absent id becomes WP2ResourceNotFoundException with a message key instead of an empty
        // Optional or null.
        return eventRepository.findById(id)
                .map(eventMapper::toDto)
                .orElseThrow(() -> new WP2ResourceNotFoundException("search_dm_event_not_found"));
    }

    @Override
    public void deleteDocument(@NonNull String id) {
        // The existence check is what turns a missing id into a not-found error rather than a
        // silent no-op delete.
        if (!eventRepository.existsById(id)) {
            throw new WP2ResourceNotFoundException("search_dm_event_not_found");
        }
        eventRepository.deleteById(id);
    }

    @Override
    public void deleteAll() {
        // Wiping the whole index is refused unless enableDeleteAll is switched on in the event
        // search settings.
        if (!eventSearchProperties.search().enableDeleteAll()) {
            throw new WP2BusinessException("search_dm_event_delete_all_not_enabled");
        }
        eventRepository.deleteAll();
    }

    @Override
    @NonNull
    public List<OutputGlobalSearchAutoCompleteDto> getAutoCompletions(@NonNull String terms) {
        // Asks only for the first page, sized by topHitsLimit. With a limit of 5, the result holds
        // at most five entries.
        Page<OutputGlobalSearchAutoCompleteDataDto> resultPage =
                search(SearchRequest.builder().terms(terms).build(),
                        getSearchProperties().autoCompletion().sourceFields(), eventMapper::toAutoCompleteDataDto,
                        PageRequest.of(0, getSearchProperties().autoCompletion().topHitsLimit()));
        // An empty page gives an empty list, so callers never see an EVENT group with no data.
        if (resultPage.isEmpty()) {
            return List.of();
        }
        return List.of(OutputGlobalSearchAutoCompleteDto.builder()
                .category(Category.EVENT.getId())
                .data(resultPage.getContent())
                .build());
    }

    @Override
    @NonNull
    public Page<OutputEventLocalSearchDto> getLocalSearch(String terms, String filters, @NonNull Pageable pageable) {
        // The raw filters string is parsed through the same property map used for sorting. As a
        // result, filters and sort accept the same property names.
        SearchRequest searchRequest = SearchRequest.builder()
                .terms(terms)
                .queryFilters(buildQueryFilters(filters, sortFilterPropertyMap))
                .build();
        return search(searchRequest, getSearchProperties().local().sourceFields(), eventMapper::toLocalSearchDto,
                applySort(pageable, getSearchProperties(), sortFilterPropertyMap));
    }

    @Override
    @NonNull
    public List<OutputGlobalSearchDto> getSearch(@NonNull String terms) {
        // Results come back grouped by type. Each map entry becomes one OutputGlobalSearchDto
        // under the EVENT category, in the map's iteration order.
        Map<String, List<OutputGlobalSearchDataDto>> resultsByType =
                searchByAggregation(SearchRequest.builder().terms(terms).build(),
                        getSearchProperties().globalSearch().sourceFields(),
                        getSearchProperties().globalSearch().topHitsLimit(),
                        getSearchProperties().globalSearch().aggregation(),
                        eventMapper::toGlobalSearchDataDto);
        List<OutputGlobalSearchDto> globalSearchResults = new ArrayList<>();
        resultsByType.forEach((type, results) -> globalSearchResults.add(OutputGlobalSearchDto.builder()
                .category(Category.EVENT.getId())
                .type(type)
                .data(results)
                .build()));
        return globalSearchResults;
    }

    @Override
    public List<OutputEventCountDto> getCount(String terms, String filters, List<? extends GroupByField> groupByFields) {
        List<QueryFilter> queryFilters = buildQueryFilters(filters, sortFilterPropertyMap);
        // Passes toCountDto as the converter, so each aggregation bucket becomes one
        // OutputEventCountDto.
        return count(terms, queryFilters, groupByFields, this::toCountDto);
    }

    @EventListener
    public void onUserProfileUpdatedEvent(@NonNull UserProfileUpdatedEvent event) {
        try {
            // Syncing runs only when the event says the minimal profile fields changed; other
            // profile edits leave events untouched.
            if (event.isUserProfileMinimalUpdated()) {
                syncDocumentsForUserProfile(event.getDocument(), getSearchProperties());
            }
        } catch (Exception ex) {
            // Any failure is logged with the profile id and swallowed, so the publisher of the
            // event is not affected.
            log.error("Error occurred while syncing events for user profile with id - {}", event.getDocument().getId(), ex);
        }
    }

    @EventListener
    public void onInstitutionalPageUpdatedEvent(@NonNull InstitutionalPageUpdatedEvent event) {
        try {
            if (event.isInstitutionalPageMinimalUpdated()) {
                syncDocumentsForInstitutionalPage(event.getDocument(), getSearchProperties(), false);
            }
        } catch (Exception ex) {
            log.error("Error occurred while syncing events for institutional page with id - {}", event.getDocument().getId(), ex);
        }
    }

    @EventListener
    public void onInstitutionalPageDeletedEvent(@NonNull InstitutionalPageDeletedEvent event) {
        try {
            // A deletion always triggers a sync with isDelete true, which removes the page from
            // linked events.
            syncDocumentsForInstitutionalPage(event.getDocument(), getSearchProperties(), true);
        } catch (Exception ex) {
            log.error("Error occurred while syncing events for deleted institutional page with id - {}", event.getDocument().getId(), ex);
        }
    }

    @Override
    @NonNull
    public Page<Event> searchDocumentsForUserProfileSync(@NonNull SearchRequest searchRequest, @NonNull Pageable pageable) {
        // Passing no source-field list and the identity function returns whole Event entities
        // rather than DTOs. This lets the sync methods modify them and save them back.
        return search(searchRequest, null, Function.identity(), pageable);
    }

    @Override
    @NonNull
    public Page<Event> searchDocumentsForInstitutionalPageSync(@NonNull SearchRequest searchRequest, @NonNull Pageable pageable) {
        return search(searchRequest, null, Function.identity(), pageable);
    }

    /**
     * A profile can appear as maintainer and as several conductors. Each place whose id matches
     * and whose copied data is stale gets updated. The event is saved once, and only if at least
     * one place changed, so events with no stale copy cause no write.
     */
    @Override
    public void syncDocumentForUserProfile(@NonNull Event event, @NonNull UserProfile userProfile) {
        boolean updated = false;
        if (event.getMaintainer() != null && Objects.equals(event.getMaintainer().getId(), userProfile.getId())
                && isUserProfileMinimalUpdated(event.getMaintainer(), userProfile)) {
            updateUserProfileMinimal(event.getMaintainer(), userProfile);
            updated = true;
        }
        if (event.getEventConductors() != null) {
            for (RegisteredAuthor conductor : event.getEventConductors()) {
                if (Objects.equals(conductor.getId(), userProfile.getId())
                        && isRegisteredAuthorUserProfileUpdated(conductor, userProfile)) {
                    updateRegisteredAuthorUserProfile(conductor, userProfile);
                    updated = true;
                }
            }
        }
        if (updated) {
            eventRepository.save(event);
        }
    }

    @Override
    public void syncDocumentForInstitutionalPage(Event event, InstitutionalPage institutionalPage, boolean isDelete) {
        if (event.getInstitutionalPages() == null) {
            return;
        }
        // Evaluation short-circuits, so removeIf runs only for deletions. It removes every page
        // with the matching id, which requires a modifiable list. For example, pages [A, B, A]
        // with A deleted leave [B] and set updated.
        boolean updated = isDelete
                && event.getInstitutionalPages().removeIf(page -> Objects.equals(page.getId(), institutionalPage.getId()));
        // On delete, the loop walks an empty list, so no update is attempted on the pages that
        // were just removed.
        for (InstitutionalPageMinimal page : isDelete ? List.<InstitutionalPageMinimal>of() : event.getInstitutionalPages()) {
            if (Objects.equals(page.getId(), institutionalPage.getId()) && isInstitutionalPageMinimalUpdated(page, institutionalPage)) {
                updateInstitutionalPageMinimal(page, institutionalPage);
                updated = true;
            }
        }
        if (updated) {
            eventRepository.save(event);
        }
    }

    @Override
    @NonNull
    public Class<Event> getDocumentClass() {
        return Event.class;
    }

    @Override
    @NonNull
    public SearchProperties getSearchProperties() {
        return eventSearchProperties.search();
    }

    @Override
    @NonNull
    public CustomQueryRepository getCustomQueryRepository() {
        // EventRepository is returned for both the query role and the aggregation role, so it must
        // implement both custom repository interfaces.
        return eventRepository;
    }

    @Override
    @NonNull
    public CustomAggregationRepository getCustomAggregationRepository() {
        return eventRepository;
    }

    /**
     * The count is always set. Grouping values are filled only when group-by fields are given.
     */
    private OutputEventCountDto toCountDto(List<? extends GroupByField> groupByFields, CountAggregationResponse countAggregationResponse) {
        OutputEventCountDto.OutputEventCountDtoBuilder dtoBuilder =
                OutputEventCountDto.builder().count(countAggregationResponse.count());
        if (groupByFields == null || groupByFields.isEmpty()) {
            return dtoBuilder.build();
        }
        // j counts only EVENT_TYPE matches and is the index into fieldKeys. For example, with
        // groupByFields [EVENT_TYPE] and fieldKeys ["k0"], eventType becomes "k0".
        int j = 0;
        for (GroupByField groupByField : groupByFields) {
            if (EventGroupByField.EVENT_TYPE.getProperty().equals(groupByField.getProperty())) {
                dtoBuilder.eventType(countAggregationResponse.fieldKeys().get(j++));
            }
        }
        return dtoBuilder.build();
    }
}
