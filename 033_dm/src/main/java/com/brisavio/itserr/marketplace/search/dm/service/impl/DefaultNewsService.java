/*
 * Stores, reads, deletes and searches news documents, and keeps their author and institutional
 * page copies current. Unlike institutional pages, searches add no visibility filter, and writes
 * publish no events. Three listeners drive the syncs: a profile update rewrites the authors, a
 * page update rewrites the linked page entries, and a page delete removes them. The sync searches
 * return the raw entities, so the syncDocument methods can change them and save each news item at
 * most once.
 */
package com.brisavio.itserr.marketplace.search.dm.service.impl;

import com.brisavio.itserr.marketplace.core.web.bean.QueryFilter;
import com.brisavio.itserr.marketplace.core.web.exception.WP2BusinessException;
import com.brisavio.itserr.marketplace.core.web.exception.WP2ResourceNotFoundException;
import com.brisavio.itserr.marketplace.search.dm.bean.CountAggregationResponse;
import com.brisavio.itserr.marketplace.search.dm.bean.SearchRequest;
import com.brisavio.itserr.marketplace.search.dm.config.DefaultSearchProperties;
import com.brisavio.itserr.marketplace.search.dm.config.NewsSearchProperties;
import com.brisavio.itserr.marketplace.search.dm.config.SearchProperties;
import com.brisavio.itserr.marketplace.search.dm.dto.InputNewsDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputNewsCountDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputNewsDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputNewsLocalSearchDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputGlobalSearchAutoCompleteDataDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputGlobalSearchAutoCompleteDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputGlobalSearchDataDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputGlobalSearchDto;
import com.brisavio.itserr.marketplace.search.dm.entity.News;
import com.brisavio.itserr.marketplace.search.dm.entity.InstitutionalPage;
import com.brisavio.itserr.marketplace.search.dm.entity.InstitutionalPageMinimal;
import com.brisavio.itserr.marketplace.search.dm.entity.RegisteredAuthor;
import com.brisavio.itserr.marketplace.search.dm.entity.UserProfile;
import com.brisavio.itserr.marketplace.search.dm.enums.Category;
import com.brisavio.itserr.marketplace.search.dm.enums.NewsGroupByField;
import com.brisavio.itserr.marketplace.search.dm.enums.GroupByField;
import com.brisavio.itserr.marketplace.search.dm.event.InstitutionalPageDeletedEvent;
import com.brisavio.itserr.marketplace.search.dm.event.InstitutionalPageUpdatedEvent;
import com.brisavio.itserr.marketplace.search.dm.event.UserProfileUpdatedEvent;
import com.brisavio.itserr.marketplace.search.dm.mapper.NewsMapper;
import com.brisavio.itserr.marketplace.search.dm.repository.CustomAggregationRepository;
import com.brisavio.itserr.marketplace.search.dm.repository.CustomQueryRepository;
import com.brisavio.itserr.marketplace.search.dm.repository.NewsRepository;
import com.brisavio.itserr.marketplace.search.dm.service.NewsService;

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
 * Search service for news. Profile updates are copied into the authors,
 * and institutional page updates into the linked pages (a deleted page is unlinked).
 */
@Slf4j
@Service
public class DefaultNewsService implements NewsService {
    private final NewsRepository newsRepository;
    private final NewsMapper newsMapper;
    private final NewsSearchProperties newsSearchProperties;
    /**
     * Built once from the news settings and the default propertyFieldMap. getLocalSearch and
     * getCount reuse it for filter parsing and sorting.
     */
    private final Map<String, String> sortFilterPropertyMap;

    /**
     * DefaultSearchProperties is used only to build sortFilterPropertyMap and is not kept.
     */
    public DefaultNewsService(NewsRepository newsRepository,
                               NewsMapper newsMapper,
                               NewsSearchProperties newsSearchProperties,
                               DefaultSearchProperties defaultSearchProperties) {
        this.newsRepository = newsRepository;
        this.newsMapper = newsMapper;
        this.newsSearchProperties = newsSearchProperties;
        this.sortFilterPropertyMap =
                buildSortFilterPropertyMap(newsSearchProperties.search(), defaultSearchProperties.search().propertyFieldMap());
    }

    @Override
    @NonNull
    public OutputNewsDto upsertDocument(@NonNull InputNewsDto dto) {
        // Saves straight away, with no lookup of a previous version and no event.
        return newsMapper.toDto(newsRepository.save(newsMapper.toEntity(dto)));
    }

    @Override
    @NonNull
    public OutputNewsDto getDocument(@NonNull String id) {
        return newsRepository.findById(id)
                .map(newsMapper::toDto)
                .orElseThrow(() -> new WP2ResourceNotFoundException("search_dm_news_not_found"));
    }

    @Override
    public void deleteDocument(@NonNull String id) {
        // Existence is checked first so a missing id ends in the not-found error instead of a
        // silent delete.
        if (!newsRepository.existsById(id)) {
            throw new WP2ResourceNotFoundException("search_dm_news_not_found");
        }
        newsRepository.deleteById(id);
    }

    @Override
    public void deleteAll() {
        // Refused unless the news settings enable emptying the index.
        if (!newsSearchProperties.search().enableDeleteAll()) {
            throw new WP2BusinessException("search_dm_news_delete_all_not_enabled");
        }
        newsRepository.deleteAll();
    }

    @Override
    @NonNull
    public List<OutputGlobalSearchAutoCompleteDto> getAutoCompletions(@NonNull String terms) {
        // The terms alone drive the search, with no extra filters; the size of the first page is
        // the autocompletion topHitsLimit.
        Page<OutputGlobalSearchAutoCompleteDataDto> resultPage =
                search(SearchRequest.builder().terms(terms).build(),
                        getSearchProperties().autoCompletion().sourceFields(), newsMapper::toAutoCompleteDataDto,
                        PageRequest.of(0, getSearchProperties().autoCompletion().topHitsLimit()));
        // An empty hit page gives an empty list, not a category entry with no data.
        if (resultPage.isEmpty()) {
            return List.of();
        }
        return List.of(OutputGlobalSearchAutoCompleteDto.builder()
                .category(Category.NEWS.getId())
                .data(resultPage.getContent())
                .build());
    }

    @Override
    @NonNull
    public Page<OutputNewsLocalSearchDto> getLocalSearch(String terms, String filters, @NonNull Pageable pageable) {
        SearchRequest searchRequest = SearchRequest.builder()
                .terms(terms)
                .queryFilters(buildQueryFilters(filters, sortFilterPropertyMap))
                .build();
        return search(searchRequest, getSearchProperties().local().sourceFields(), newsMapper::toLocalSearchDto,
                applySort(pageable, getSearchProperties(), sortFilterPropertyMap));
    }

    @Override
    @NonNull
    public List<OutputGlobalSearchDto> getSearch(@NonNull String terms) {
        // Keyed by the buckets of the configured aggregation; each entry below becomes one NEWS
        // result whose type is the bucket key.
        Map<String, List<OutputGlobalSearchDataDto>> resultsByType =
                searchByAggregation(SearchRequest.builder().terms(terms).build(),
                        getSearchProperties().globalSearch().sourceFields(),
                        getSearchProperties().globalSearch().topHitsLimit(),
                        getSearchProperties().globalSearch().aggregation(),
                        newsMapper::toGlobalSearchDataDto);
        List<OutputGlobalSearchDto> globalSearchResults = new ArrayList<>();
        resultsByType.forEach((type, results) -> globalSearchResults.add(OutputGlobalSearchDto.builder()
                .category(Category.NEWS.getId())
                .type(type)
                .data(results)
                .build()));
        return globalSearchResults;
    }

    @Override
    public List<OutputNewsCountDto> getCount(String terms, String filters, List<? extends GroupByField> groupByFields) {
        // Filters are parsed as in local search, so counts match what local search would list.
        List<QueryFilter> queryFilters = buildQueryFilters(filters, sortFilterPropertyMap);
        return count(terms, queryFilters, groupByFields, this::toCountDto);
    }

    @EventListener
    public void onUserProfileUpdatedEvent(@NonNull UserProfileUpdatedEvent event) {
        // Failures are logged and not thrown out of the listener; authors are synced only when the
        // minimal profile data changed.
        try {
            if (event.isUserProfileMinimalUpdated()) {
                syncDocumentsForUserProfile(event.getDocument(), getSearchProperties());
            }
        } catch (Exception ex) {
            log.error("Error occurred while syncing news for user profile with id - {}", event.getDocument().getId(), ex);
        }
    }

    @EventListener
    public void onInstitutionalPageUpdatedEvent(@NonNull InstitutionalPageUpdatedEvent event) {
        // Only a change in the page's minimal data triggers a sync, and it updates the linked
        // entries rather than removing them.
        try {
            if (event.isInstitutionalPageMinimalUpdated()) {
                syncDocumentsForInstitutionalPage(event.getDocument(), getSearchProperties(), false);
            }
        } catch (Exception ex) {
            log.error("Error occurred while syncing news for institutional page with id - {}", event.getDocument().getId(), ex);
        }
    }

    @EventListener
    public void onInstitutionalPageDeletedEvent(@NonNull InstitutionalPageDeletedEvent event) {
        // A deleted page is always unlinked, with no change check, because every copy of it must
        // go.
        try {
            syncDocumentsForInstitutionalPage(event.getDocument(), getSearchProperties(), true);
        } catch (Exception ex) {
            log.error("Error occurred while syncing news for deleted institutional page with id - {}", event.getDocument().getId(), ex);
        }
    }

    @Override
    @NonNull
    public Page<News> searchDocumentsForUserProfileSync(@NonNull SearchRequest searchRequest, @NonNull Pageable pageable) {
        // Null source fields with an identity mapping return whole entities that can be saved back
        // after changes.
        return search(searchRequest, null, Function.identity(), pageable);
    }

    @Override
    @NonNull
    public Page<News> searchDocumentsForInstitutionalPageSync(@NonNull SearchRequest searchRequest, @NonNull Pageable pageable) {
        return search(searchRequest, null, Function.identity(), pageable);
    }

    @Override
    public void syncDocumentForUserProfile(@NonNull News news, @NonNull UserProfile userProfile) {
        boolean updated = false;
        // News without authors are left alone. Each author with the profile's id and outdated data
        // is updated, and the news is saved once at most.
        if (news.getAuthors() != null) {
            for (RegisteredAuthor author : news.getAuthors()) {
                if (Objects.equals(author.getId(), userProfile.getId())
                        && isRegisteredAuthorUserProfileUpdated(author, userProfile)) {
                    updateRegisteredAuthorUserProfile(author, userProfile);
                    updated = true;
                }
            }
        }
        if (updated) {
            newsRepository.save(news);
        }
    }

    @Override
    public void syncDocumentForInstitutionalPage(News news, InstitutionalPage institutionalPage, boolean isDelete) {
        // News with no linked pages has nothing to sync and is not saved.
        if (news.getInstitutionalPages() == null) {
            return;
        }
        // The && means removeIf runs only on delete; it removes every entry with the page's id and
        // reports whether any was removed. For example, [p1, p2] with p1 deleted becomes [p2] and
        // is saved. The list must be mutable for removeIf.
        boolean updated = isDelete
                && news.getInstitutionalPages().removeIf(page -> Objects.equals(page.getId(), institutionalPage.getId()));
        // On delete the loop runs over an empty list, since the matching entries are already gone.
        // Otherwise each matching entry with outdated data is rewritten in place.
        for (InstitutionalPageMinimal page : isDelete ? List.<InstitutionalPageMinimal>of() : news.getInstitutionalPages()) {
            if (Objects.equals(page.getId(), institutionalPage.getId()) && isInstitutionalPageMinimalUpdated(page, institutionalPage)) {
                updateInstitutionalPageMinimal(page, institutionalPage);
                updated = true;
            }
        }
        if (updated) {
            newsRepository.save(news);
        }
    }

    @Override
    @NonNull
    public Class<News> getDocumentClass() {
        return News.class;
    }

    @Override
    @NonNull
    public SearchProperties getSearchProperties() {
        return newsSearchProperties.search();
    }

    @Override
    @NonNull
    public CustomQueryRepository getCustomQueryRepository() {
        return newsRepository;
    }

    @Override
    @NonNull
    public CustomAggregationRepository getCustomAggregationRepository() {
        return newsRepository;
    }

    private OutputNewsCountDto toCountDto(List<? extends GroupByField> groupByFields, CountAggregationResponse countAggregationResponse) {
        OutputNewsCountDto.OutputNewsCountDtoBuilder dtoBuilder =
                OutputNewsCountDto.builder().count(countAggregationResponse.count());
        // With no group-by fields only the total count is set.
        if (groupByFields == null || groupByFields.isEmpty()) {
            return dtoBuilder.build();
        }
        // j walks fieldKeys and moves only when a news type field takes a key; fieldKeys
        // ["announcement"] with groupBy [newsType] sets newsType to "announcement".
        int j = 0;
        for (GroupByField groupByField : groupByFields) {
            if (NewsGroupByField.NEWS_TYPE.getProperty().equals(groupByField.getProperty())) {
                dtoBuilder.newsType(countAggregationResponse.fieldKeys().get(j++));
            }
        }
        return dtoBuilder.build();
    }
}
