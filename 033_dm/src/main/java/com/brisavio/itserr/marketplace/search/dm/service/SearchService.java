/*
 * Defines a generic search contract whose default methods turn a SearchRequest into a QueryRequest
 * and pass it to the query or aggregation repository that the implementation supplies. search,
 * searchByAggregation and count all build their query through buildQueryRequest, which combines an
 * optional free-text terms query with ids and filters. Raw filter strings are parsed by
 * buildQueryFilters and then passed through postProcessQueryFilters, where a mineOnly key can be
 * rewritten into an equality filter on the creator user field. applySort and
 * buildSortFilterPropertyMap translate client sort names into index field names before paging.
 * Implementations provide the document class, properties and repositories through the abstract
 * getters that these defaults call.
 */
package com.brisavio.itserr.marketplace.search.dm.service;

import com.brisavio.itserr.marketplace.core.web.bean.FilterProperties;
import com.brisavio.itserr.marketplace.core.web.bean.QueryFilter;
import com.brisavio.itserr.marketplace.core.web.enums.FilterOperator;
import com.brisavio.itserr.marketplace.core.web.security.jwt.JwtTokenHolder;
import com.brisavio.itserr.marketplace.core.web.utils.FilterUtils;
import com.brisavio.itserr.marketplace.search.dm.bean.AggregationRequest;
import com.brisavio.itserr.marketplace.search.dm.bean.ContainsAnyTermsRequest;
import com.brisavio.itserr.marketplace.search.dm.bean.ContainsAnyTermsWithFiltersRequest;
import com.brisavio.itserr.marketplace.search.dm.bean.CountAggregationResponse;
import com.brisavio.itserr.marketplace.search.dm.bean.PostProcessFilterResult;
import com.brisavio.itserr.marketplace.search.dm.bean.QueryRequest;
import com.brisavio.itserr.marketplace.search.dm.bean.QuerySearchFields;
import com.brisavio.itserr.marketplace.search.dm.bean.SearchRequest;
import com.brisavio.itserr.marketplace.search.dm.bean.TopHitsAggregationRequest;
import com.brisavio.itserr.marketplace.search.dm.config.SearchProperties;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputGlobalSearchAutoCompleteDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputGlobalSearchDto;
import com.brisavio.itserr.marketplace.search.dm.enums.GroupByField;
import com.brisavio.itserr.marketplace.search.dm.repository.CustomAggregationRepository;
import com.brisavio.itserr.marketplace.search.dm.repository.CustomQueryRepository;
import com.brisavio.itserr.marketplace.search.dm.util.SortUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.lang.NonNull;

/**
 * T is the indexed document type that the repositories return, L is the element type of
 * getLocalSearch pages, and C is the element type of getCount results.
 */
public interface SearchService<T, L, C> {

    /**
     * Builds "property:direction" strings from request orders, for example property name with
     * ascending direction gives "name:ASC", which applySort hands to SortUtils.buildSort together
     * with the configured separator.
     */
    String SORT_FIELD_FORMAT = "%s:%s";
    /**
     * Produces the keyword subfield name of a text field, for example "title" becomes
     * "title.keyword", so that buildSortFilterPropertyMap can point sorting at the keyword
     * variant.
     */
    String TEXT_INNER_KEYWORD_FIELD_FORMAT = "%s.keyword";

    /**
     * Filter key that postProcessQueryFilter intercepts; a true value can be replaced by a filter
     * on the current user's id.
     */
    String FILTER_KEY_MINE_ONLY = "mineOnly";

    @NonNull
    List<OutputGlobalSearchAutoCompleteDto> getAutoCompletions(@NonNull String terms);

    @NonNull
    default <R> Page<R> search(@NonNull SearchRequest searchRequest,
                               List<String> sourceFields,
                               Function<T, R> mapper,
                               @NonNull Pageable pageable) {
        // Builds the query from the request and then pages it through the query repository;
        // Page.map converts each hit with mapper and keeps the page metadata.
        final QueryRequest<T> queryRequest = buildQueryRequest(searchRequest, sourceFields);
        return getCustomQueryRepository()
                .findPageForQuery(queryRequest, pageable)
                .map(mapper);
    }

    @NonNull
    Page<L> getLocalSearch(String terms,
                               String filters,
                               @NonNull Pageable pageable);

    @NonNull
    List<OutputGlobalSearchDto> getSearch(@NonNull String terms);

    @NonNull
    default <R> Map<String, List<R>> searchByAggregation(
            @NonNull SearchRequest searchRequest,
            @NonNull List<String> sourceFields,
            int topHitsLimit,
            @NonNull SearchProperties.AggregationProperties aggregation,
            @NonNull Function<T, R> mapper) {

        // includeScore comes from this service's own properties, while the aggregation name and
        // field come from the aggregation argument.
        final SearchProperties searchProperties = getSearchProperties();
        final QueryRequest<T> queryRequest = buildQueryRequest(searchRequest, sourceFields);
        // Asks the repository to group matching documents by the aggregation field and keep at
        // most topHitsLimit documents per group.
        final TopHitsAggregationRequest<T> topHitsAggregationRequest = TopHitsAggregationRequest.<T>builder()
                .name(aggregation.name())
                .field(aggregation.field())
                .topHitsLimit(topHitsLimit)
                .sourceFields(sourceFields)
                .includeScore(searchProperties.includeScore())
                .documentClass(getDocumentClass())
                .build();
        final Map<String, List<T>> topHitsByAggregationTerm = getCustomAggregationRepository()
                .findTopHitsForQueryByField(queryRequest, topHitsAggregationRequest);
        // LinkedHashMap keeps the groups in the iteration order of the repository's map, so
        // callers see them in that same order.
        final Map<String, List<R>> topHitResultsByAggregationTerm = new LinkedHashMap<>();
        topHitsByAggregationTerm
                .forEach((aggregationTerm, topHits) ->
                        topHitResultsByAggregationTerm
                                .put(aggregationTerm, topHits.stream().map(mapper).collect(Collectors.toList())));
        return topHitResultsByAggregationTerm;
    }

    List<C> getCount(String terms,
                    String filters,
                    List<? extends GroupByField> groupByFields);

    default <R> List<R> count(String terms,
                             List<QueryFilter> queryFilters,
                             List<? extends GroupByField> groupByFields,
                             BiFunction<List<? extends GroupByField>, CountAggregationResponse, R> mapper) {
        // Flattens each GroupByField into its field names, for example group-bys with fields [a]
        // and [b, c] give [a, b, c]; null or empty groupByFields leave this list empty.
        final List<String> aggregationGroupByFields = new ArrayList<>();
        if (groupByFields != null && !groupByFields.isEmpty()) {
            for (GroupByField groupByField : groupByFields) {
                aggregationGroupByFields.addAll(groupByField.getFields());
            }
        }
        final SearchRequest searchRequest = SearchRequest.builder()
                .terms(terms)
                .queryFilters(queryFilters)
                .build();
        // Passes no source fields because only bucket counts are read, not document content.
        final QueryRequest<T> queryRequest = buildQueryRequest(searchRequest, List.of());
        final AggregationRequest<T> aggregationRequest = AggregationRequest.<T>builder()
                .name(getSearchProperties().globalSearch().aggregation().name())
                .groupByFields(aggregationGroupByFields)
                .documentClass(getDocumentClass())
                .build();
        final List<CountAggregationResponse> docCountsByFields = getCustomAggregationRepository()
                .findCountForQueryByFields(queryRequest, aggregationRequest);
        // Each bucket is mapped together with the original groupByFields, so the mapper can tell
        // which grouping the bucket's values belong to.
        return docCountsByFields.stream()
                .map(bucketAggregationResponse ->
                        mapper.apply(groupByFields, bucketAggregationResponse))
                .toList();
    }

    @NonNull
    Class<T> getDocumentClass();

    @NonNull
    SearchProperties getSearchProperties();

    @NonNull
    CustomQueryRepository getCustomQueryRepository();

    @NonNull
    CustomAggregationRepository getCustomAggregationRepository();

    default QueryRequest<T> buildQueryRequest(SearchRequest searchRequest, List<String> sourceFields) {
        final SearchProperties searchProperties = getSearchProperties();
        ContainsAnyTermsRequest<T> termsQueryRequest = null;
        // A terms query is built only for non-null, non-empty terms; otherwise
        // containsAnyTermsRequest stays null and the request holds only ids and filters.
        if (searchRequest.terms() != null && !searchRequest.terms().isEmpty()) {
            termsQueryRequest = ContainsAnyTermsRequest.<T>builder()
                    .documentClass(getDocumentClass())
                    .terms(searchRequest.terms())
                    .sourceFields(sourceFields)
                    .searchFields(Optional.ofNullable(searchRequest.termSearchFields()).orElse(searchProperties.termSearchFields()))
                    .searchProperties(searchProperties)
                    .build();
        }
        return ContainsAnyTermsWithFiltersRequest.<T>builder()
                .documentClass(getDocumentClass())
                .sourceFields(sourceFields)
                .ids(searchRequest.ids())
                .containsAnyTermsRequest(termsQueryRequest)
                .queryFilters(searchRequest.queryFilters())
                .queryFilterExs(searchRequest.queryFilterExs())
                .searchProperties(searchProperties)
                .build();
    }

    @NonNull
    default Map<String, String> buildSortFilterPropertyMap(
            @NonNull SearchProperties searchProperties,
            @NonNull Map<String, String> defaultSortPropertyMap) {

        // Merge order sets precedence: configured propertyFieldMap first, then the text keyword
        // mappings, then defaultSortPropertyMap, and a later put replaces an earlier one for the
        // same key.
        final Map<String, String> sortFilterPropertyMap = new HashMap<>();
        if (searchProperties.propertyFieldMap() != null) {
            sortFilterPropertyMap.putAll(searchProperties.propertyFieldMap());
        }
        // Add default termSearchFields sort mapping
        searchProperties.termSearchFields().stream()
                .filter(qsf -> QuerySearchFields.TYPE_TEXT.equals(qsf.fieldType()))
                .findFirst()
                .map(QuerySearchFields::fieldNames)
                .ifPresent(textFields ->
                        textFields.forEach(field ->
                                sortFilterPropertyMap.put(field, TEXT_INNER_KEYWORD_FIELD_FORMAT.formatted(field))));
        // other default sort mapping
        sortFilterPropertyMap.putAll(defaultSortPropertyMap);
        return sortFilterPropertyMap;
    }

    @NonNull
    default Pageable applySort(@NonNull Pageable pageable,
                               @NonNull SearchProperties searchProperties,
                               @NonNull Map<String, String> sortPropertyMap) {
        // Create sort from request.
        // If no sort fields was passed, then apply default sort
        List<String> sortFields = pageable.getSort().stream()
                .map(order ->
                        SORT_FIELD_FORMAT.formatted(order.getProperty(), order.getDirection()))
                .toList();
        if (sortFields.isEmpty()) {
            sortFields = searchProperties.defaultSortFields();
        }
        final Sort sort = SortUtils.buildSort(
                sortFields,
                searchProperties.defaultSortFieldSeparator(),
                sortPropertyMap);

        // Keeps the caller's page number and size and replaces only the sort.
        return PageRequest.of(pageable.getPageNumber(), pageable.getPageSize(), sort);
    }

    @NonNull
    default List<QueryFilter> buildQueryFilters(
            String filters,
            @NonNull Map<String, String> filterPropertyMap) {

        // When no filter properties are configured, null separators are passed to
        // FilterUtils.buildQueryFilters.
        final Optional<FilterProperties> optFilterProperties = Optional.ofNullable(getSearchProperties().filter());
        final List<QueryFilter> queryFilters = FilterUtils.buildQueryFilters(
                filters,
                optFilterProperties.map(FilterProperties::separator).orElse(null),
                optFilterProperties.map(FilterProperties::keyValueSeparator).orElse(null),
                optFilterProperties.map(FilterProperties::valueSeparator).orElse(null),
                filterPropertyMap);
        // Parsed filters always go through post-processing, so special keys such as mineOnly are
        // handled before querying.
        return postProcessQueryFilters(queryFilters);
    }

    @NonNull
    default List<QueryFilter> postProcessQueryFilters(@NonNull List<QueryFilter> queryFilters) {
        // Each filter has one of three outcomes: not processed keeps the original, processed with
        // skip drops it, and processed without skip adds the replacement, or the original if no
        // replacement was set; the result is never longer than the input.
        final List<QueryFilter> processedFilters = new ArrayList<>(queryFilters.size());
        for (QueryFilter queryFilter : queryFilters) {
            final PostProcessFilterResult postProcessFilterResult = postProcessQueryFilter(queryFilter);
            if (postProcessFilterResult.processed()) {
                if (!postProcessFilterResult.skip()) {
                    processedFilters.add(Optional
                            .ofNullable(postProcessFilterResult.queryFilter())
                            .orElse(queryFilter));
                }
            }
            else {
                processedFilters.add(queryFilter);
            }
        }
        return processedFilters;
    }

    @NonNull
    default PostProcessFilterResult postProcessQueryFilter(@NonNull QueryFilter queryFilter) {

        final PostProcessFilterResult.PostProcessFilterResultBuilder resultBuilder = PostProcessFilterResult.builder();
        // Only the mineOnly key is routed to a handler; other keys are built straight from the
        // builder's defaults.
        if (FILTER_KEY_MINE_ONLY.equals(queryFilter.fieldName())) {
            postProcessMineOnlyQueryFilter(queryFilter, resultBuilder);
        }
        return resultBuilder.build();
    }

    default void postProcessMineOnlyQueryFilter(@NonNull QueryFilter queryFilter,
                                                @NonNull PostProcessFilterResult.PostProcessFilterResultBuilder resultBuilder) {

        // Marks the filter processed first, so a mineOnly filter never passes through unchanged as
        // an ordinary field filter.
        resultBuilder.processed(true);
        // The rewrite needs operator EQ, exactly one value and that value parsing as true, where
        // Boolean.parseBoolean accepts "true" in any case.
        if (FilterOperator.EQ == queryFilter.operator()
                && queryFilter.filterValues().size() == 1
                && Boolean.parseBoolean(queryFilter.filterValues().getFirst())) {

            final Optional<UUID> userIdOpt = JwtTokenHolder.getUserId();
            final Optional<String> creatorUserIdFieldName = getCreatorUserIdFieldName();
            // Both the JWT user id and a creator field name are required; for example mineOnly EQ
            // [true] with user id X and field creatorId becomes creatorId EQ [X]. Otherwise only
            // processed is set, and skip keeps its builder default.
            if (userIdOpt.isPresent() && creatorUserIdFieldName.isPresent()) {
                final QueryFilter processedQueryFilter = QueryFilter.builder()
                        .fieldName(creatorUserIdFieldName.get())
                        .operator(FilterOperator.EQ)
                        .filterValues(List.of(userIdOpt.get().toString()))
                        .build();
                resultBuilder.skip(false).queryFilter(processedQueryFilter);
            }

        }
    }

    /**
     * Returns empty by default, so mineOnly is never rewritten unless an implementation overrides
     * this with its creator field.
     */
    default Optional<String> getCreatorUserIdFieldName() {
        return Optional.empty();
    }
}
