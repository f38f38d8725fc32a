/*
 * Builds OpenSearch search and count requests from the application's query request beans, and maps
 * the responses back into lists, pages, counts and hits grouped by term; it does not execute any
 * request itself. Every build method first gets a query function from mapQueryRequestToQueryFn,
 * which picks a builder by request subtype and fills one bool query with free-text clauses, id
 * matches, equality filters, range filters and extended filters. Aggregation builders and equality
 * filters consult a map from field path to mapping type. That map is read from the index mapping
 * and cached in shared synchronized state, or taken from the request's defaults when metadata
 * operations are disabled or a recent fetch failed. The type decides when a text field is
 * aggregated through its ".keyword" subfield and when term or regexp filters ignore case.
 */
package com.brisavio.itserr.marketplace.search.dm.opensearch;

import com.brisavio.itserr.marketplace.core.web.bean.QueryFilter;
import com.brisavio.itserr.marketplace.core.web.utils.FilterUtils;
import com.brisavio.itserr.marketplace.search.dm.bean.AggregationRequest;
import com.brisavio.itserr.marketplace.search.dm.bean.ContainsAnyTermsRequest;
import com.brisavio.itserr.marketplace.search.dm.bean.ContainsAnyTermsWithFiltersRequest;
import com.brisavio.itserr.marketplace.search.dm.bean.CountAggregationResponse;
import com.brisavio.itserr.marketplace.search.dm.bean.QueryRequest;
import com.brisavio.itserr.marketplace.search.dm.bean.QuerySearchFields;
import com.brisavio.itserr.marketplace.search.dm.bean.TopHitsAggregationRequest;
import com.brisavio.itserr.marketplace.search.dm.bean.filters.QueryFilterEx;
import com.brisavio.itserr.marketplace.search.dm.entity.ScoredDocument;

import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.opensearch.client.json.JsonData;
import org.opensearch.client.opensearch._types.FieldValue;
import org.opensearch.client.opensearch._types.SortOptions;
import org.opensearch.client.opensearch._types.SortOrder;
import org.opensearch.client.opensearch._types.aggregations.CardinalityAggregation;
import org.opensearch.client.opensearch._types.aggregations.MultiTermsAggregation;
import org.opensearch.client.opensearch._types.aggregations.TermsAggregation;
import org.opensearch.client.opensearch._types.query_dsl.BoolQuery;
import org.opensearch.client.opensearch._types.query_dsl.Query;
import org.opensearch.client.opensearch._types.query_dsl.RegexpQuery;
import org.opensearch.client.opensearch._types.query_dsl.TermQuery;
import org.opensearch.client.opensearch.core.CountRequest;
import org.opensearch.client.opensearch.core.SearchRequest;
import org.opensearch.client.opensearch.core.SearchResponse;
import org.opensearch.client.util.ObjectBuilder;
import org.opensearch.data.core.OpenSearchOperations;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.data.elasticsearch.core.IndexOperations;
import org.springframework.lang.NonNull;
import org.springframework.lang.Nullable;
import org.springframework.stereotype.Component;

@Slf4j
@Component
public class OpenSearchHelper {

    /**
     * Query-string fragment built for each term in wildcard mode: the escaped term wrapped in
     * wildcards with a 0.5 boost, followed by the plain term. For example, "ab" becomes "*ab*^0.5
     * ab", so exact matches score higher than substring matches.
     */
    private static final String CONTAINS_WILDCARD_FORMAT = "*%s*^0.5 %s";
    /**
     * Name of the top_hits sub-aggregation, derived from the outer aggregation name. The request
     * builder and the response mapper must both use this format: aggregation "authors" nests
     * "top_hits_authors".
     */
    private static final String TOP_HITS_AGGREGATION_FORMAT = "top_hits_%s";
    /**
     * Aggregations on a field whose mapped type is "text" are redirected to this subfield, so
     * "title" is aggregated as "title.keyword".
     */
    private static final String TEXT_TO_KEYWORD_FORMAT = "%s.keyword";
    private static final String ID_FIELD_NAME = "_id";

    /**
     * Characters that get a backslash before them wherever a term is placed into query_string
     * syntax or a regexp value.
     */
    private static final Set<Character> WILDCARD_SPECIAL_CHARS = Set.of(':', '.', '?', '+', '*', '|', '{', '}', '[', ']', '(', ')', '"', '\\', '@', '&', '~', '<', '>');
    /**
     * Mapping types for which term and regexp filters are sent with case-insensitive matching
     * switched on.
     */
    private static final Set<String> CASE_SENSITIVE_TYPES = Set.of("text", "keyword");

    /**
     * Joins alternatives in a regexp value so that the pattern matches any one of them.
     */
    private static final String REGEXP_SEPARATOR = "|";

    private final OpenSearchOperations openSearchOperations;
    /**
     * When false, no mapping is ever fetched and each caller gets the request's default property
     * type map instead.
     */
    private final boolean indexMetadataOperationsEnabled;
    /**
     * Minimum time that must pass after a failed mapping fetch before the next fetch for that
     * index is attempted.
     */
    private final Duration indexMetadataOperationsRetryDelay;
    /**
     * Cache of mapping lookups keyed by the document class's simple name. It is a plain
     * LinkedHashMap, so every read and write goes through a block synchronized on this map.
     */
    private final Map<String, PropertyTypeMapState> indexPropertyMapState = new LinkedHashMap<>();

    /**
     * Both settings are required Spring properties; the retry delay is bound as a Duration, so a
     * value such as "30s" is accepted.
     */
    public OpenSearchHelper(OpenSearchOperations openSearchOperations,
                            @Value("${search-dm.index-metadata-operations-enabled}") boolean indexMetadataOperationsEnabled,
                            @Value("${search-dm.index-metadata-operations-retry-delay}") Duration indexMetadataOperationsRetryDelay) {
        this.openSearchOperations = openSearchOperations;
        this.indexMetadataOperationsEnabled = indexMetadataOperationsEnabled;
        this.indexMetadataOperationsRetryDelay = indexMetadataOperationsRetryDelay;
    }

    /**
     * Returns at most topHitsLimit matching documents; no sort is set, so hits come back in
     * relevance order. When the request gives no source fields, whole documents are returned.
     */
    public <T> SearchRequest buildTopHitsSearchRequest(QueryRequest<T> queryRequest, int topHitsLimit, String[] indexNames) {
        var queryFn = mapQueryRequestToQueryFn(queryRequest);

        return SearchRequest.of(r -> {
            r.index(Arrays.asList(indexNames))
                    .query(queryFn);
            if (queryRequest.getSourceFields() != null) {
                r.source(s -> s.filter(sf -> sf.includes(queryRequest.getSourceFields())));
            }
            return r.size(topHitsLimit);
        });
    }

    /**
     * Groups matches with a terms aggregation on the requested field and keeps the best
     * topHitsLimit hits per bucket, limited to the requested source fields. Size 0 leaves only the
     * aggregation in the response; read it back with mapTopHitsByTermAggregateResponse.
     */
    public <T> SearchRequest buildTopHitsByTermSearchRequest(QueryRequest<T> queryRequest, TopHitsAggregationRequest<T> aggregationRequest, String[] indexNames) {
        var queryFn = mapQueryRequestToQueryFn(queryRequest);

        return SearchRequest.of(r -> r
                .index(Arrays.asList(indexNames))
                .query(queryFn)
                .aggregations(aggregationRequest.name(), a -> a
                        .terms(t -> t.field(aggregationRequest.field()))
                        .aggregations(TOP_HITS_AGGREGATION_FORMAT.formatted(aggregationRequest.name()), thq -> thq
                                .topHits(tha -> tha.size(aggregationRequest.topHitsLimit())
                                        .source(s -> s.filter(sf -> sf
                                                .includes(aggregationRequest.sourceFields()))))))
                .size(0));
    }

    /**
     * Uses the same query as the search builders, so counts agree with what those requests would
     * match.
     */
    public <T> CountRequest buildCountRequest(QueryRequest<T> queryRequest, String[] indexNames) {
        var queryFn = mapQueryRequestToQueryFn(queryRequest);

        return CountRequest.of(r -> r
                .index(Arrays.asList(indexNames))
                .query(queryFn));
    }

    /**
     * Counts distinct values (or distinct value combinations) among matching documents. The type
     * map is resolved here, outside the request lambda, so that a mapping fetch happens once per
     * call.
     */
    public <T> SearchRequest buildCardinalityAggregationSearchRequest(QueryRequest<T> queryRequest, AggregationRequest<T> aggregationRequest, String[] indexNames) {
        var queryFn = mapQueryRequestToQueryFn(queryRequest);
        var propertyTypeMap = getIndexPropertyTypeMap(queryRequest.getDocumentClass(), queryRequest.getSearchProperties().defaultPropertyTypeMap());

        return SearchRequest.of(r -> r
                .index(Arrays.asList(indexNames))
                .query(queryFn)
                .aggregations(aggregationRequest.name(), a -> a
                        .cardinality(c -> buildCardinalityAggregation(c, aggregationRequest, propertyTypeMap)))
                .size(0));
    }

    /**
     * Text-typed fields are first replaced by their keyword subfields. One field is counted
     * directly; several are counted through a script that builds one string per document.
     */
    private <T> ObjectBuilder<CardinalityAggregation> buildCardinalityAggregation(
            CardinalityAggregation.Builder c, AggregationRequest<T> aggregationRequest, Map<String, String> propertyTypeMap) {
        var mappedFields = aggregationRequest.groupByFields().stream()
                .map(t -> {
                    if ("text".equals(propertyTypeMap.getOrDefault(t, StringUtils.EMPTY))) {
                        return TEXT_TO_KEYWORD_FORMAT.formatted(t);
                    }
                    return t;
                })
                .toList();

        // An empty group-by list does not take this branch; it falls through to a script that
        // returns an empty string for each document.
        if (mappedFields.size() == 1) {
            return c.field(mappedFields.getFirst());
        } else {
            // Several fields: count distinct values of a script joining them with '|'
            StringBuilder script = new StringBuilder();
            script.append("String result = \"\";\n");
            for (var field : mappedFields) {
                // A field that is absent or has no values adds nothing, but its separator is still
                // appended so positions stay fixed. For fields a and b, a="x" with b missing gives
                // "x||", while a missing with b="x" gives "|x|", so the two count as different
                // combinations.
                script.append("if (doc.containsKey('").append(field).append("') && doc['").append(field).append("'].size() > 0) { result = result + doc['").append(field).append("'].value; } \n");
                script.append(" result = result + '|'; ");
            }
            script.append(" return result;");

            return c.script(sb -> sb.inline(isb -> isb.source(script.toString())));
        }
    }

    /**
     * Reads the cardinality value stored under the aggregation's name. Math.toIntExact throws
     * ArithmeticException when the value exceeds the int range. A response without that
     * aggregation yields 0.
     */
    public <T> int mapCardinalitySearchResponse(SearchResponse<T> searchResponse, AggregationRequest<T> aggregationRequest) {
        var cardinalityAggregate = searchResponse.aggregations().get(aggregationRequest.name());
        if (cardinalityAggregate != null) {
            return Math.toIntExact(cardinalityAggregate.cardinality().value());
        }
        return 0;
    }

    /**
     * A single group-by field uses a terms aggregation and several use multi_terms; size caps the
     * number of buckets returned. Read the result with mapCountSearchResponse using the same
     * aggregation request.
     */
    public <T> SearchRequest buildCountAggregationSearchRequest(QueryRequest<T> queryRequest, AggregationRequest<T> aggregationRequest, int size, String[] indexNames) {
        var queryFn = mapQueryRequestToQueryFn(queryRequest);
        var propertyTypeMap = getIndexPropertyTypeMap(queryRequest.getDocumentClass(), queryRequest.getSearchProperties().defaultPropertyTypeMap());

        return SearchRequest.of(r -> r
                .index(Arrays.asList(indexNames))
                .query(queryFn)
                .aggregations(aggregationRequest.name(), a -> {
                    if (aggregationRequest.groupByFields().size() == 1) {
                        return a.terms(t -> buildTermsAggregation(t, aggregationRequest.groupByFields().getFirst(), propertyTypeMap, size));
                    } else {
                        return a.multiTerms(mt -> buildMultiTermsAggregation(mt, aggregationRequest, propertyTypeMap, size));
                    }
                })
                .size(0));
    }

    /**
     * Only a field mapped as "text" is renamed; unknown fields and every other type are used as
     * given.
     */
    private ObjectBuilder<TermsAggregation> buildTermsAggregation(TermsAggregation.Builder t, String field,
                                                                  Map<String, String> propertyTypeMap, int size) {
        var mappedField = field;
        if ("text".equals(propertyTypeMap.getOrDefault(field, StringUtils.EMPTY))) {
            mappedField = TEXT_TO_KEYWORD_FORMAT.formatted(field);
        }
        return t.field(mappedField)
                .size(size);
    }

    /**
     * Adds one terms source per group-by field in list order, so each bucket key lists its values
     * in the same order as groupByFields.
     */
    private <T> ObjectBuilder<MultiTermsAggregation> buildMultiTermsAggregation(MultiTermsAggregation.Builder mt,
                                                                                AggregationRequest<T> aggregationRequest,
                                                                                Map<String, String> propertyTypeMap, int size) {
        for (var field : aggregationRequest.groupByFields()) {
            if ("text".equals(propertyTypeMap.getOrDefault(field, StringUtils.EMPTY))) {
                mt.terms(mtl -> mtl.field(TEXT_TO_KEYWORD_FORMAT.formatted(field)));
            } else {
                mt.terms(mtl -> mtl.field(field));
            }
        }
        return mt.size(size);
    }

    /**
     * Turns buckets into key-list and document-count pairs in bucket order. Size is only the
     * initial list capacity. A missing aggregation, or an aggregation of an unhandled kind (which
     * is logged), gives an empty list.
     */
    public <T> List<CountAggregationResponse> mapCountSearchResponse(SearchResponse<T> searchResponse,
                                                                      AggregationRequest<T> aggregationRequest, int size) {
        var bucketAggregate = searchResponse.aggregations().get(aggregationRequest.name());
        List<CountAggregationResponse> resultList = new ArrayList<>(size);
        if (bucketAggregate != null) {
            if (aggregationRequest.groupByFields().size() == 1) {
                // String-valued fields produce sterms buckets whose key is used as is.
                if (bucketAggregate.isSterms()) {
                    bucketAggregate.sterms().buckets().array()
                            .forEach(b -> resultList.add(new CountAggregationResponse(
                                    List.of(b.key()),
                                    b.docCount())));
                } else if (bucketAggregate.isLterms()) {
                    // Numeric fields produce lterms buckets; the formatted key is preferred when
                    // the response carries one, and the raw key is used otherwise.
                    bucketAggregate.lterms().buckets().array()
                            .forEach(b -> resultList.add(new CountAggregationResponse(
                                    List.of(Optional.ofNullable(b.keyAsString()).orElse(b.key())),
                                    b.docCount())));
                } else {
                    log.warn("Unsupported aggregation variant : {}", bucketAggregate._kind());
                }
            } else {
                // With several fields, only a multi_terms result is expected; its key is already a
                // list with one value per field.
                if (bucketAggregate.isMultiTerms()) {
                    bucketAggregate.multiTerms().buckets().array()
                            .forEach(b -> resultList.add(new CountAggregationResponse(
                                    b.key(),
                                    b.docCount())));
                } else {
                    log.warn("Unsupported aggregation variant : {}", bucketAggregate._kind());
                }
            }
        }

        return resultList;
    }

    /**
     * Uses offset paging. For example, page number 2 with size 20 gives from 40 and size 20.
     * Without a sort, hits keep relevance order.
     */
    public <T> SearchRequest buildFindPageSearchRequest(QueryRequest<T> queryRequest, Pageable pageable, String[] indexNames) {
        var queryFn = mapQueryRequestToQueryFn(queryRequest);

        return SearchRequest.of(r -> {
            r.index(Arrays.asList(indexNames))
                    .query(queryFn);
            if (queryRequest.getSourceFields() != null) {
                r.source(s -> s.filter(sf -> sf.includes(queryRequest.getSourceFields())));
            }
            if (pageable.getSort().isSorted()) {
                // Each Spring Data order becomes a field sort with its direction, kept in the
                // order the Pageable lists them.
                var sortOptionsList = pageable.getSort().stream()
                        .map(order -> SortOptions.of(s -> s
                                .field(f -> f.field(order.getProperty())
                                        .order(order.getDirection().isAscending() ? SortOrder.Asc : SortOrder.Desc))))
                        .toList();
                r.sort(sortOptionsList);
            }
            return r.from(pageable.getPageSize() * pageable.getPageNumber())
                    .size(pageable.getPageSize());
        });
    }

    /**
     * Keeps the response's hit order. The score is copied onto a hit only when the request asks
     * for scores and the document type can hold one.
     */
    public <T> List<T> mapTopHitsSearchResponse(SearchResponse<T> searchResponse, QueryRequest<T> request) {
        return searchResponse.hits().hits().stream()
                .map(h -> {
                    var hitResult = h.source();
                    if (request.includeScore() && hitResult instanceof ScoredDocument scoredDocument) {
                        scoredDocument.setScore(h.score());
                    }
                    return hitResult;
                })
                .toList();
    }

    /**
     * Builds a map from bucket key to that bucket's top hits, in bucket order. Buckets are read as
     * string terms, and buckets without the top_hits sub-aggregation are left out of the map.
     */
    public <T> Map<String, List<T>> mapTopHitsByTermAggregateResponse(SearchResponse<T> searchResponse, TopHitsAggregationRequest<T> request) {
        Map<String, List<T>> topHitsByTerm = new LinkedHashMap<>();
        var termsAggregate = searchResponse.aggregations().get(request.name());

        if (termsAggregate != null) {
            termsAggregate.sterms().buckets().array()
                    .forEach(b -> {
                        var topHitsAggregate = b.aggregations().get(TOP_HITS_AGGREGATION_FORMAT.formatted(request.name()));
                        if (topHitsAggregate != null) {
                            List<T> topHits = new LinkedList<>();
                            topHitsAggregate.topHits().hits().hits().forEach(d -> {
                                // Hits inside an aggregation carry raw JSON, so each one is
                                // converted to the request's document class. requireNonNull throws
                                // NullPointerException for a hit without a source.
                                var topHitResult = Objects.requireNonNull(d.source()).to(request.documentClass());
                                if (request.includeScore() && topHitResult instanceof ScoredDocument scoredDocument) {
                                    scoredDocument.setScore(d.score());
                                }
                                topHits.add(topHitResult);
                            });
                            topHitsByTerm.put(b.key(), topHits);
                        }
                    });
        }

        return topHitsByTerm;
    }

    /**
     * Same hit-to-document mapping as mapTopHitsSearchResponse. The page total is the total hit
     * count reported by the response, not the size of this page.
     */
    public <T> Page<T> mapPageSearchResponse(SearchResponse<T> searchResponse, QueryRequest<T> request, Pageable pageable) {
        var content = searchResponse.hits().hits().stream()
                .map(h -> {
                    var hitResult = h.source();
                    if (request.includeScore() && hitResult instanceof ScoredDocument scoredDocument) {
                        scoredDocument.setScore(h.score());
                    }
                    return hitResult;
                })
                .toList();

        return new PageImpl<>(content, pageable, searchResponse.hits().total().value());
    }

    /**
     * The resulting bool query holds only should clauses and requires at least one of them to
     * match.
     */
    public <T> Function<Query.Builder, ObjectBuilder<Query>> mapContainsAnyTermsRequestToQueryFn(ContainsAnyTermsRequest<T> request) {
        return q -> q.bool(b -> {
                    applyContainsAnyTermsRequest(request, b,
                            buildNestedPathByPrefix(request.getSearchProperties().nestedPaths()));
                    return b;
                }
        );
    }

    /**
     * Combines optional free text, optional ids, plain filters and extended filters into one bool
     * query. The type map is only looked up when plain filters are present; otherwise an empty map
     * is passed along.
     */
    public <T> Function<Query.Builder, ObjectBuilder<Query>> mapContainsAnyTermsWithFiltersRequestToQueryFn(ContainsAnyTermsWithFiltersRequest<T> request) {
        final Map<String, String> propertyTypeMap;
        if (request.queryFilters() == null || request.queryFilters().isEmpty()) {
            propertyTypeMap = Map.of();
        } else {
            propertyTypeMap = getIndexPropertyTypeMap(request.getDocumentClass(), request.getSearchProperties().defaultPropertyTypeMap());
        }
        Map<String, String> nestedPathByPrefix = buildNestedPathByPrefix(request.getSearchProperties().nestedPaths());
        return q -> q.bool(b -> {
                    if (request.containsAnyTermsRequest() != null) {
                        // The free-text part sets minimumShouldMatch to 1 on this same bool, so at
                        // least one text clause must match in addition to every must and filter
                        // clause.
                        applyContainsAnyTermsRequest(request.containsAnyTermsRequest(), b, nestedPathByPrefix);
                    }
                    // Ids are trimmed and blank ones dropped, then matched as a must clause on the
                    // document id, so a document is kept only when its id is one of them.
                    if (request.ids() != null && !request.ids().isEmpty()) {
                        List<FieldValue> fieldValues = request.ids().stream()
                                .map(String::trim)
                                .filter(StringUtils::isNotBlank)
                                .map(FieldValue::of)
                                .toList();
                        b.must(m -> m
                                .terms(t -> t
                                        .field(ID_FIELD_NAME)
                                        .terms(tf -> tf.value(fieldValues))));
                    }

                    // Plain filters are added before extended ones; both use filter context on the
                    // same bool.
                    applyQueryFilters(request.queryFilters(), b, nestedPathByPrefix, propertyTypeMap);
                    applyQueryFilterExs(request.queryFilterExs(), b, nestedPathByPrefix, propertyTypeMap);
                    return b;
                }
        );
    }

    /**
     * Walks a mapping tree depth-first and records each "type" string under its dotted path. The
     * "properties" and "fields" containers add no path segment. For example, title with type text
     * and a keyword multi-field yields "title" → text and "title.keyword" → keyword.
     */
    @SuppressWarnings("unchecked")
    private void processMappingProperties(String path, Map<String, Object> mappings,
                                          Map<String, String> propertyTypeMap) {
        mappings.forEach((key, value) -> {
            if ("type".equals(key) && value instanceof String strValue) {
                propertyTypeMap.put(path, strValue);
            } else if (value instanceof Map) {
                var newPath =
                        "properties".equals(key) || "fields".equals(key) ? path : (path == null ? key : path + "." + key);
                processMappingProperties(newPath, (Map<String, Object>) value, propertyTypeMap);
            }
        });
    }

    /**
     * Result order is: disabled → defaults; cached success → cached map, which is never refreshed;
     * recent failure → defaults until the retry delay has passed; otherwise fetch and cache. Any
     * exception records a failure time and returns the defaults.
     */
    @SuppressWarnings("unchecked")
    private Map<String, String> getIndexPropertyTypeMap(Class<?> documentClass, Map<String, String> defaultPropertyTypeMap) {
        final var indexKey = documentClass.getSimpleName();
        try {
            Map<String, String> propertyTypeMap = Map.of();
            if (!indexMetadataOperationsEnabled) {
                propertyTypeMap = defaultPropertyTypeMap;
            } else {
                // Mappings are cached per index; a failed lookup is retried only after the configured delay
                synchronized (indexPropertyMapState) {
                    boolean fetchMappings = false;
                    if (indexPropertyMapState.containsKey(indexKey)) {
                        var propertyTypeMapState = indexPropertyMapState.get(indexKey);
                        if (propertyTypeMapState.isSuccess()) {
                            propertyTypeMap = propertyTypeMapState.getPropertyTypeMap();
                        } else if (!canRetryMetadataOperation(propertyTypeMapState.getLastFailedAt())) {
                            propertyTypeMap = defaultPropertyTypeMap;
                        } else {
                            fetchMappings = true;
                        }
                    } else {
                        fetchMappings = true;
                    }

                    // The fetch runs while the lock is held, so concurrent callers for any index
                    // wait for it rather than fetching the same mapping in parallel.
                    if (fetchMappings) {
                        IndexOperations indexOperations = openSearchOperations.indexOps(documentClass);
                        Map<String, Object> mappings = indexOperations.getMapping();

                        var tempPropertyTypeMap = new LinkedHashMap<String, String>();
                        processMappingProperties(null, mappings, tempPropertyTypeMap);
                        // An immutable copy is cached and shared by all later callers.
                        propertyTypeMap = Map.copyOf(tempPropertyTypeMap);
                        var propertyTypeMapState = PropertyTypeMapState.success(propertyTypeMap);
                        indexPropertyMapState.put(indexKey, propertyTypeMapState);
                    }
                }
            }
            return propertyTypeMap;
        } catch (Exception e) {
            log.error("Error while getting index property type map for {}", documentClass.getSimpleName(), e);
            // The lock is taken again here because the exception has already left the first
            // synchronized block.
            synchronized (indexPropertyMapState) {
                indexPropertyMapState.put(indexKey, PropertyTypeMapState.failure(Instant.now()));
            }
            return defaultPropertyTypeMap;
        }
    }

    /**
     * The delay must be strictly exceeded. With a 30s delay and a failure at time t, a call at
     * t+30s still gets the defaults, and a call at t+31s fetches again.
     */
    private boolean canRetryMetadataOperation(Instant lastFailedAt) {
        return Duration.between(lastFailedAt, Instant.now())
                .compareTo(indexMetadataOperationsRetryDelay) > 0;
    }

    /**
     * Splits the terms on spaces after trimming and drops empty pieces, so "  foo  bar " gives
     * [foo, bar]. Text fields get a query_string clause and keyword fields get a regexp clause;
     * all are should clauses.
     */
    private <T> void applyContainsAnyTermsRequest(
            @NonNull ContainsAnyTermsRequest<T> request,
            @NonNull BoolQuery.Builder b,
            @NonNull Map<String, String> nestedPathByPrefix) {
        var termsList = Stream.of(request.terms()
                        .trim()
                        .split(StringUtils.SPACE))
                .map(String::trim)
                .filter(s -> !s.isEmpty())
                .toList();
        String fullTextSearchValue;
        if (request.useWildcard()) {
            // In wildcard mode, "foo bar" becomes "*foo*^0.5 foo *bar*^0.5 bar". Only the wildcard
            // part is escaped.
            fullTextSearchValue = termsList.stream()
                    .map(s -> {
                        if (request.useWildcard()) {
                            var escapedStr = escapeWildcardSpecialChars(s);
                            return CONTAINS_WILDCARD_FORMAT.formatted(escapedStr, s);
                        }
                        return s;
                    })
                    .collect(Collectors.joining(StringUtils.SPACE));
        } else {
            // Without wildcard mode the caller's string is passed to query_string unchanged,
            // including any query syntax it contains.
            fullTextSearchValue = request.terms();
        }
        // The alternatives are the whole terms string followed by each single term, all escaped.
        // "foo bar" gives "foo bar|foo|bar", so a keyword value can match either the full phrase
        // or any one word.
        var regexpValue = buildRegexpValue(Stream.concat(Stream.of(request.terms()), termsList.stream()));

        request.searchFields()
                .forEach(sf -> {
                    if (QuerySearchFields.TYPE_TEXT.equals(sf.fieldType())) {
                        var fieldNamesByNestedPath = findNestedFields(sf.fieldNames(), nestedPathByPrefix);
                        // Fields under different nested paths cannot share one query_string, so
                        // each path gets its own clause, wrapped in a nested query where needed.
                        // The clauses are joined by an inner bool in which any one may match.
                        if (fieldNamesByNestedPath.size() > 1) {
                            b.should(m -> m.
                                    bool(fb -> {
                                        fieldNamesByNestedPath.forEach((nestedPath, fieldNames) ->
                                                fb.should(fbq ->
                                                        applyNestedPath(fbq, nestedPath,
                                                                qb -> qb.queryString(qs -> qs
                                                                        .allowLeadingWildcard(request.useWildcard())
                                                                        .fields(fieldNames)
                                                                        .query(fullTextSearchValue)))));
                                        return fb.minimumShouldMatch("1");
                                    }));
                        } else {
                            // When every field shares one path, including the case with no nested
                            // paths at all, a single query_string clause covers them all.
                            b.should(m -> {
                                fieldNamesByNestedPath.forEach((nestedPath, fieldNames) ->
                                        applyNestedPath(m, nestedPath,
                                                qb -> qb.queryString(qs -> qs
                                                        .allowLeadingWildcard(request.useWildcard())
                                                        .fields(fieldNames)
                                                        .query(fullTextSearchValue))));
                                return m;
                            });
                        }
                    } else if (QuerySearchFields.TYPE_KEYWORD.equals(sf.fieldType())) {
                        // Lucene regular expressions match the whole indexed term, so a keyword
                        // field matches only when its value equals one of the alternatives,
                        // ignoring case.
                        sf.fieldNames()
                                .forEach(fn -> b.should(m -> applyNestedPath(m, findNestedPath(fn, nestedPathByPrefix),
                                        qb -> qb.regexp(t -> t
                                                .field(fn)
                                                .value(regexpValue)
                                                .caseInsensitive(true)))
                                ));
                    }
                });
        // Without this, should clauses would be optional whenever filter or must clauses exist,
        // and free text would only affect scoring.
        b.minimumShouldMatch("1");
    }

    /**
     * Each value is escaped first, so "a.b" is matched literally as "a\.b" and not as any
     * character.
     */
    private String buildRegexpValue(Stream<String> terms) {
        return terms
                .map(this::escapeWildcardSpecialChars)
                .collect(Collectors.joining(REGEXP_SEPARATOR));
    }

    /**
     * Keys get a trailing dot so that a field only matches at a path boundary. Nested path
     * "author" gives key "author.", which matches "author.name" but not "authorship.name".
     */
    private Map<String, String> buildNestedPathByPrefix(Set<String> nestedPaths) {
        if (nestedPaths == null || nestedPaths.isEmpty()) {
            return Map.of();
        }
        return nestedPaths.stream()
                .collect(Collectors.toMap(nestedPath -> nestedPath + ".", Function.identity()));
    }

    /**
     * With nested path "author", fields [title, author.name, author.bio] give {"" → [title],
     * "author" → [author.name, author.bio]}. Top-level fields use the empty key, and groups keep
     * first-seen order.
     */
    private Map<String, List<String>> findNestedFields(List<String> fieldNames, Map<String, String> nestedPathByPrefix) {
        if (nestedPathByPrefix == null || nestedPathByPrefix.isEmpty()) {
            return Map.of("", fieldNames);
        }
        Map<String, List<String>> fieldNamesByNestedPath = new LinkedHashMap<>();
        for (var fieldName : fieldNames) {
            var key = findNestedPath(fieldName, nestedPathByPrefix);
            fieldNamesByNestedPath.computeIfAbsent(key, k -> new LinkedList<>())
                    .add(fieldName);
        }
        return fieldNamesByNestedPath;
    }

    /**
     * Returns the path of the first matching prefix in the map's iteration order, or an empty
     * string for top-level fields.
     */
    private String findNestedPath(String fieldName, Map<String, String> nestedPathByPrefix) {
        if (nestedPathByPrefix == null || nestedPathByPrefix.isEmpty()) {
            return StringUtils.EMPTY;
        }
        return nestedPathByPrefix.keySet().stream()
                .filter(fieldName::startsWith)
                .findFirst()
                .map(nestedPathByPrefix::get)
                .orElse(StringUtils.EMPTY);
    }

    /**
     * Each extended filter adds its own clauses to the shared bool builder through the visitor.
     * The nested-path and type maps are not handed to it.
     */
    private void applyQueryFilterExs(@Nullable List<QueryFilterEx> queryFilterExs,
                                     @NonNull BoolQuery.Builder b, Map<String, String> nestedPathByPrefix,
                                     Map<String, String> propertyTypeMap) {
        if (queryFilterExs == null || queryFilterExs.isEmpty()) {
            return;
        }
        OpenSearchQueryFilterVisitor visitor = new OpenSearchQueryFilterVisitor(b);
        queryFilterExs.forEach(qfe -> qfe.applyFilter(visitor));
    }

    /**
     * Range conditions on the same field are merged, so price GTE 10 and price LT 20 become one
     * range filter from 10 up to, but not including, 20. Every other filter becomes its own filter
     * clause; equality clauses are added before range clauses.
     */
    private void applyQueryFilters(@Nullable List<QueryFilter> queryFilters,
                                   @NonNull BoolQuery.Builder b, Map<String, String> nestedPathByPrefix,
                                   Map<String, String> propertyTypeMap) {
        if (queryFilters == null || queryFilters.isEmpty()) {
            return;
        }
        var rangeFiltersByField = queryFilters.stream()
                .filter(qf -> FilterUtils.RANGE_FILTER_OPERATORS.contains(qf.operator()))
                .collect(Collectors.groupingBy(QueryFilter::fieldName));
        queryFilters.stream()
                .filter(qf -> !FilterUtils.RANGE_FILTER_OPERATORS.contains(qf.operator()))
                .forEach(qf -> b.filter(f ->
                        applyEQFilter(qf, f, nestedPathByPrefix, propertyTypeMap)));
        rangeFiltersByField.forEach((fieldName, rangeFilters) -> b.filter(f ->
                applyRangeFilters(fieldName, f, nestedPathByPrefix, rangeFilters)));
    }

    /**
     * Any operator outside the range set is treated as a match on the listed values. Several
     * values become a regexp that matches any one of them, and one value becomes a term query. An
     * empty value list makes getFirst throw NoSuchElementException.
     */
    private Query.Builder applyEQFilter(QueryFilter qf, Query.Builder f,
                                        Map<String, String> nestedPathByPrefix,
                                        Map<String, String> propertyTypeMap) {
        if (qf.filterValues().size() > 1) {
            var regexpValue = buildRegexpValue(qf.filterValues().stream());
            applyNestedPath(f, findNestedPath(qf.fieldName(), nestedPathByPrefix),
                    qb -> qb.regexp(t ->
                            applyRegexpCaseInsensitiveFilter(t.field(qf.fieldName())
                                    .value(regexpValue), qf, propertyTypeMap)));
        } else {
            applyNestedPath(f, findNestedPath(qf.fieldName(), nestedPathByPrefix),
                    qb -> qb.term(t ->
                            applyTermCaseInsensitiveFilter(t
                                    .field(qf.fieldName())
                                    .value(FieldValue.of(qf.filterValues().getFirst())), qf, propertyTypeMap)));
        }
        return f;
    }

    /**
     * Only the first value of each filter is used. A repeated operator sets the same bound again,
     * so the later filter wins. Operators other than the four bounds add nothing.
     */
    private Query.Builder applyRangeFilters(
            String fieldName,
            Query.Builder f,
            Map<String, String> nestedPathByPrefix,
            List<QueryFilter> rangeFilters) {
        applyNestedPath(f, findNestedPath(fieldName, nestedPathByPrefix),
                qb -> qb.range(r -> {
                    r.field(fieldName);
                    rangeFilters.forEach(rf -> {
                        var value = JsonData.of(rf.filterValues().getFirst());
                        switch (rf.operator()) {
                            case GT -> r.gt(value);
                            case GTE -> r.gte(value);
                            case LT -> r.lt(value);
                            case LTE -> r.lte(value);
                            default -> {
                                //nothing
                            }
                        }
                    });
                    return r;
                }));
        return f;
    }

    /**
     * Looks up the exact filter field name, so a field that is missing from the map stays
     * case-sensitive. A field mapped as text or keyword matches regardless of case.
     */
    private TermQuery.Builder applyTermCaseInsensitiveFilter(TermQuery.Builder termQueryBuilder,
                                                             QueryFilter queryFilter,
                                                             Map<String, String> propertyTypeMap) {
        if (propertyTypeMap == null) {
            return termQueryBuilder;
        }
        var type = propertyTypeMap.get(queryFilter.fieldName());
        if (type != null && CASE_SENSITIVE_TYPES.contains(type)) {
            return termQueryBuilder.caseInsensitive(Boolean.TRUE);
        }
        return termQueryBuilder;
    }

    /**
     * Same type rule as the term version, applied to the multi-value regexp filter.
     */
    private RegexpQuery.Builder applyRegexpCaseInsensitiveFilter(RegexpQuery.Builder regexpQueryBuilder,
                                                                 QueryFilter queryFilter,
                                                                 Map<String, String> propertyTypeMap) {
        if (propertyTypeMap == null) {
            return regexpQueryBuilder;
        }
        var type = propertyTypeMap.get(queryFilter.fieldName());
        if (type != null && CASE_SENSITIVE_TYPES.contains(type)) {
            return regexpQueryBuilder.caseInsensitive(Boolean.TRUE);
        }
        return regexpQueryBuilder;
    }

    /**
     * Wraps the built query in a nested query when the field lives under a nested path. A blank
     * path applies the builder directly to the given query builder.
     */
    private ObjectBuilder<Query> applyNestedPath(@NonNull Query.Builder queryBuilder, String nestedPath,
                                                 @NonNull Function<Query.Builder, ObjectBuilder<Query>> fn) {
        if (StringUtils.isNotBlank(nestedPath)) {
            return queryBuilder.nested(n -> n
                    .path(nestedPath)
                    .query(fn));
        }
        return fn.apply(queryBuilder);
    }

    /**
     * Only the two contains-any-terms request types are handled; any other QueryRequest throws
     * IllegalArgumentException.
     */
    public <T> Function<Query.Builder, ObjectBuilder<Query>> mapQueryRequestToQueryFn(QueryRequest<T> request) {
        if (request instanceof ContainsAnyTermsRequest<T> containsAnyTermsRequest) {
            return mapContainsAnyTermsRequestToQueryFn(containsAnyTermsRequest);
        } else if (request instanceof ContainsAnyTermsWithFiltersRequest<T> containsAnyTermsWithFiltersRequest) {
            return mapContainsAnyTermsWithFiltersRequestToQueryFn(containsAnyTermsWithFiltersRequest);
        }
        throw new IllegalArgumentException("Unknown OpenSearchQueryRequest");
    }

    /**
     * Prefixes each listed special character with a backslash and leaves all other characters
     * unchanged: "a+b" becomes "a\+b".
     */
    private String escapeWildcardSpecialChars(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (WILDCARD_SPECIAL_CHARS.contains(c)) {
                sb.append('\\');
            }
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Cached outcome of one mapping lookup. A success holds the map and no time; a failure holds
     * the failure time and no map. Lombok generates isSuccess, which the lookup uses to tell the
     * two apart.
     */
    @Data
    @AllArgsConstructor
    private static class PropertyTypeMapState {

        private boolean success;
        private Map<String, String> propertyTypeMap;
        private Instant lastFailedAt;

        private static PropertyTypeMapState success(Map<String, String> propertyMap) {
            return new PropertyTypeMapState(true, propertyMap, null);
        }

        private static PropertyTypeMapState failure(Instant lastFailedAt) {
            return new PropertyTypeMapState(false, null, lastFailedAt);
        }

    }

}
