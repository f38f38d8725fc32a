/*
 * Serves catalog documents as a Spring service: it saves, reads and deletes single entries through
 * the repository, and answers autocompletion, local, global, favourite and count searches. Each
 * search builds a SearchRequest and hands it to search, searchByAggregation or count, which are
 * not declared in this class and so come from the implemented service interface. This class
 * supplies what those calls need: the entity class, the repository acting as both custom query and
 * aggregation repository, the catalog search properties and the mapper functions that turn hits
 * into DTOs. The property map built once in the constructor is shared by every filter and sort
 * translation.
 */
package com.brisavio.itserr.marketplace.search.dm.service.impl;

import com.brisavio.itserr.marketplace.core.web.bean.QueryFilter;
import com.brisavio.itserr.marketplace.core.web.exception.WP2BusinessException;
import com.brisavio.itserr.marketplace.core.web.exception.WP2ResourceNotFoundException;
import com.brisavio.itserr.marketplace.search.dm.bean.CountAggregationResponse;
import com.brisavio.itserr.marketplace.search.dm.bean.SearchRequest;
import com.brisavio.itserr.marketplace.search.dm.config.CatalogSearchProperties;
import com.brisavio.itserr.marketplace.search.dm.config.DefaultSearchProperties;
import com.brisavio.itserr.marketplace.search.dm.config.SearchProperties;
import com.brisavio.itserr.marketplace.search.dm.dto.CatalogTypeCountDto;
import com.brisavio.itserr.marketplace.search.dm.dto.InputCatalogDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputCatalogCountDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputCatalogDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputCatalogFavouriteDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputCatalogLocalSearchDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputGlobalSearchAutoCompleteDataDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputGlobalSearchAutoCompleteDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputGlobalSearchDataDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputGlobalSearchDto;
import com.brisavio.itserr.marketplace.search.dm.entity.Catalog;
import com.brisavio.itserr.marketplace.search.dm.enums.CatalogGroupByField;
import com.brisavio.itserr.marketplace.search.dm.enums.Category;
import com.brisavio.itserr.marketplace.search.dm.enums.GroupByField;
import com.brisavio.itserr.marketplace.search.dm.mapper.CatalogMapper;
import com.brisavio.itserr.marketplace.search.dm.repository.CatalogRepository;
import com.brisavio.itserr.marketplace.search.dm.repository.CustomAggregationRepository;
import com.brisavio.itserr.marketplace.search.dm.repository.CustomQueryRepository;
import com.brisavio.itserr.marketplace.search.dm.service.CatalogService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.lang.NonNull;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Default implementation for {@link CatalogService}
 */
@Slf4j
@Service
public class DefaultCatalogService implements CatalogService {
    private final CatalogRepository catalogRepository;
    private final CatalogMapper catalogMapper;
    private final CatalogSearchProperties catalogSearchProperties;
    /**
     * Built once at construction from the catalog search settings and the default
     * property-to-field map, then only read by filter parsing and sort rewriting in
     * getLocalSearch, getFavourite and getCount.
     */
    private final Map<String, String> sortFilterPropertyMap;

    /**
     * Creates an instance of {@link DefaultCatalogService}
     * @param catalogRepository Catalog repository
     * @param catalogMapper Catalog mapper
     * @param catalogSearchProperties Catalog search properties
     * @param defaultSearchProperties Default search properties
     */
    public DefaultCatalogService(CatalogRepository catalogRepository,
                                 CatalogMapper catalogMapper,
                                 CatalogSearchProperties catalogSearchProperties,
                                 DefaultSearchProperties defaultSearchProperties) {
        this.catalogRepository = catalogRepository;
        this.catalogMapper = catalogMapper;
        this.catalogSearchProperties = catalogSearchProperties;
        this.sortFilterPropertyMap =
                buildSortFilterPropertyMap(catalogSearchProperties.search(), defaultSearchProperties.search().propertyFieldMap());
    }

    @Override
    @Transactional
    @NonNull
    public OutputCatalogDto upsertDocument(@NonNull InputCatalogDto dto) {
        // The returned DTO is mapped from the entity the repository hands back after saving, not
        // from the input DTO.
        Catalog catalog = catalogMapper.toEntity(dto);
        Catalog savedCatalog = catalogRepository.save(catalog);
        return catalogMapper.toDto(savedCatalog);
    }

    @Override
    @Transactional(readOnly = true)
    @NonNull
    public OutputCatalogDto getDocument(@NonNull String id) {
        // An unknown id ends in WP2ResourceNotFoundException carrying the message key, never in a
        // null result.
        Catalog savedCatalog = catalogRepository.findById(id)
                .orElseThrow(() -> new WP2ResourceNotFoundException("search_dm_catalog_not_found"));
        return catalogMapper.toDto(savedCatalog);
    }

    @Override
    @Transactional
    public void deleteDocument(@NonNull String id) {
        // The existence check turns an unknown id into the same not-found error that getDocument
        // raises, before any delete is attempted.
        if(!catalogRepository.existsById(id)) {
            throw new WP2ResourceNotFoundException("search_dm_catalog_not_found");
        }

        catalogRepository.deleteById(id);
    }

    @Override
    public void deleteAll() {
        // Bulk deletion is refused with a business error unless the enableDeleteAll flag is set in
        // the catalog search properties; unlike the single delete, this method carries no
        // transaction annotation.
        if(!catalogSearchProperties.search().enableDeleteAll()) {
            throw new WP2BusinessException("search_dm_catalog_delete_all_not_enabled");
        }

        catalogRepository.deleteAll();
    }

    @Override
    @NonNull
    @Transactional(readOnly = true)
    public List<OutputGlobalSearchAutoCompleteDto> getAutoCompletions(@NonNull String terms) {
        // Runs a terms-only search with no filters on the first page, sized by the autocompletion
        // topHitsLimit, so at most that many hits return; intValue() narrows the configured number
        // to the int that PageRequest takes.
        Page<OutputGlobalSearchAutoCompleteDataDto> resultPage =
                search(SearchRequest.builder()
                                .terms(terms)
                                .build(),
                        catalogSearchProperties.search().autoCompletion().sourceFields(), catalogMapper::toAutoCompleteDataDto,
                        PageRequest.of(0, catalogSearchProperties.search().autoCompletion().topHitsLimit().intValue()));

        // An empty page yields an empty list, so no catalog group with empty data is returned.
        if(resultPage.isEmpty()) {
            return List.of();
        }

        // All hits go into a single group tagged with the catalog category id.
        return List.of(OutputGlobalSearchAutoCompleteDto.builder()
                .category(Category.CATALOG.getId())
                .data(resultPage.getContent())
                .build());
    }

    @Override
    @NonNull
    @Transactional(readOnly = true)
    public Page<OutputCatalogLocalSearchDto> getLocalSearch(String terms,
                                                          String filters,
                                                          @NonNull Pageable pageable) {
        // The raw filters string is parsed with the shared property map, and the pageable's sort
        // is rewritten with the same map before the search runs over the local source fields.
        SearchRequest searchRequest = SearchRequest.builder()
                .terms(terms)
                .queryFilters(buildQueryFilters(filters, sortFilterPropertyMap))
                .build();
        Pageable sortedPageable = applySort(pageable,
                catalogSearchProperties.search(),
                sortFilterPropertyMap);
        return search(searchRequest,
                catalogSearchProperties.search().local().sourceFields(), catalogMapper::toLocalSearchDto, sortedPageable);
    }

    @Override
    @NonNull
    @Transactional(readOnly = true)
    public List<OutputGlobalSearchDto> getSearch(@NonNull String terms) {
        // Passes the global-search source fields, hit limit and aggregation setting; the result
        // maps each aggregation key to its list of mapped hits.
        Map<String, List<OutputGlobalSearchDataDto>> searchResultAggregatedByType =
                searchByAggregation(SearchRequest.builder().terms(terms).build(),
                        catalogSearchProperties.search().globalSearch().sourceFields(),
                        catalogSearchProperties.search().globalSearch().topHitsLimit(),
                        catalogSearchProperties.search().globalSearch().aggregation(),
                        catalogMapper::toGlobalSearchDataDto);

        if(searchResultAggregatedByType.isEmpty()) {
            return List.of();
        }

        List<OutputGlobalSearchDto> globalSearchResults = new ArrayList<>();
        // Each map entry becomes one catalog-category DTO whose type is the aggregation key, so
        // two keys give two results, in the map's iteration order.
        searchResultAggregatedByType.forEach((type, results) -> {
            globalSearchResults.add(OutputGlobalSearchDto.builder()
                    .category(Category.CATALOG.getId())
                    .type(type)
                    .data(results)
                    .build());
        });
        return globalSearchResults;
    }

    @Override
    @NonNull
    @Transactional(readOnly = true)
    public Page<OutputCatalogFavouriteDto> getFavourite(@NonNull List<String> ids,
                                                        String filters,
                                                        @NonNull Pageable pageable) {
        // Favourites are selected by the given ids instead of by terms, then narrowed by the
        // parsed filters and sorted the same way as the local search.
        SearchRequest searchRequest = SearchRequest.builder()
                .ids(ids)
                .queryFilters(buildQueryFilters(filters, sortFilterPropertyMap))
                .build();
        Pageable sortedPageable = applySort(pageable,
                catalogSearchProperties.search(),
                sortFilterPropertyMap);
        return search(searchRequest, catalogSearchProperties.search().favourite().sourceFields(),
                catalogMapper::toFavouriteDto, sortedPageable);
    }

    @Override
    public List<OutputCatalogCountDto> getCount(String terms,
                                                String filters,
                                                List<? extends GroupByField> groupByFields) {
        List<QueryFilter> queryFilters = buildQueryFilters(filters, sortFilterPropertyMap);

        // toCountDto takes the group-by list together with each aggregation response, which is how
        // it knows how to read the response's field keys.
        return count(terms, queryFilters, groupByFields, this::toCountDto);
    }

    @Override
    @NonNull
    public Class<Catalog> getDocumentClass() {
        return Catalog.class;
    }

    @Override
    @NonNull
    public SearchProperties getSearchProperties() {
        return catalogSearchProperties.search();
    }

    /**
     * The same catalog repository also serves as the custom aggregation repository below, so its
     * type must implement both interfaces.
     */
    @Override
    @NonNull
    public CustomQueryRepository getCustomQueryRepository() {
        return catalogRepository;
    }

    @Override
    @NonNull
    public CustomAggregationRepository getCustomAggregationRepository() {
        return catalogRepository;
    }

    /**
     * The count is always set. Each TYPE group-by reads two consecutive fieldKeys entries, first
     * as the type id and then as its name, while any other group-by field reads none. For example,
     * groupByFields [TYPE] with fieldKeys ["t1", "Book"] gives a type with id "t1" and name
     * "Book".
     */
    private OutputCatalogCountDto toCountDto(List<? extends GroupByField> groupByFields, CountAggregationResponse countAggregationResponse) {
        OutputCatalogCountDto.OutputCatalogCountDtoBuilder dtoBuilder =
                OutputCatalogCountDto.builder()
                        .count(countAggregationResponse.count());
        // With no group-by fields the DTO carries only the count and fieldKeys is never read.
        if(groupByFields == null || groupByFields.isEmpty()) {
            return dtoBuilder.build();
        }

        // j walks fieldKeys separately from i because one TYPE entry reads two keys; if fieldKeys
        // holds fewer keys than are read, get throws IndexOutOfBoundsException.
        int j = 0;
        for(int i = 0; i < groupByFields.size(); i++ ) {
            GroupByField groupByField = groupByFields.get(i);

            if(CatalogGroupByField.TYPE.getProperty().equals(groupByField.getProperty())) {
                dtoBuilder.type(CatalogTypeCountDto.builder()
                        .id(countAggregationResponse.fieldKeys().get(j++))
                        .name(countAggregationResponse.fieldKeys().get(j++))
                        .build());
            }
        }

        return dtoBuilder.build();
    }
}
