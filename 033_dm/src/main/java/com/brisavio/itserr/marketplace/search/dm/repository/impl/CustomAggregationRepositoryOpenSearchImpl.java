/*
 * Runs aggregation queries directly through the OpenSearch client. OpenSearchOperations is used
 * only to resolve the index names mapped to the request's document class, and OpenSearchHelper
 * builds each request and maps each response. Top hits takes one search. A grouped count takes two
 * searches: a cardinality search that yields the number of groups, then a count aggregation that
 * is given that number. An ungrouped count uses the count API. Any IOException from the client is
 * rethrown wrapped in WP2ExecutionException, so callers never see a checked exception.
 */
package com.brisavio.itserr.marketplace.search.dm.repository.impl;

import com.brisavio.itserr.marketplace.core.web.exception.WP2ExecutionException;
import com.brisavio.itserr.marketplace.search.dm.bean.AggregationRequest;
import com.brisavio.itserr.marketplace.search.dm.bean.CountAggregationResponse;
import com.brisavio.itserr.marketplace.search.dm.bean.QueryRequest;
import com.brisavio.itserr.marketplace.search.dm.bean.TopHitsAggregationRequest;
import com.brisavio.itserr.marketplace.search.dm.opensearch.OpenSearchHelper;
import com.brisavio.itserr.marketplace.search.dm.repository.CustomAggregationRepository;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.opensearch.client.opensearch.OpenSearchClient;
import org.opensearch.client.opensearch.core.CountRequest;
import org.opensearch.client.opensearch.core.CountResponse;
import org.opensearch.client.opensearch.core.SearchRequest;
import org.opensearch.client.opensearch.core.SearchResponse;
import org.opensearch.data.core.OpenSearchOperations;
import org.springframework.stereotype.Component;

@Slf4j
@Component
@RequiredArgsConstructor
public class CustomAggregationRepositoryOpenSearchImpl implements CustomAggregationRepository {

    private final OpenSearchClient openSearchClient;

    private final OpenSearchHelper openSearchHelper;

    private final OpenSearchOperations openSearchOperations;

    @Override
    public <T> Map<String, List<T>> findTopHitsForQueryByField(QueryRequest<T> queryRequest, TopHitsAggregationRequest<T> aggregationRequest) {
        // Index names come from the document class's index mapping, not from the caller.
        String[] indexNames = openSearchOperations.getIndexCoordinatesFor(queryRequest.getDocumentClass()).getIndexNames();
        SearchRequest searchRequest = openSearchHelper.buildTopHitsByTermSearchRequest(queryRequest, aggregationRequest, indexNames);
        try {
            // The document class lets the client deserialize each hit's source into T.
            SearchResponse<T> searchResponse = openSearchClient.search(searchRequest, queryRequest.getDocumentClass());
            return openSearchHelper.mapTopHitsByTermAggregateResponse(searchResponse, aggregationRequest);
        } catch (IOException e) {
            throw new WP2ExecutionException(e);
        }
    }

    @Override
    public <T> List<CountAggregationResponse> findCountForQueryByFields(QueryRequest<T> queryRequest, AggregationRequest<T> aggregationRequest) {
        try {
            String[] indexNames = openSearchOperations.getIndexCoordinatesFor(queryRequest.getDocumentClass()).getIndexNames();
            // A null or empty groupByFields list means no grouping, so the else branch returns a
            // single total count instead.
            if (aggregationRequest.groupByFields() != null && !aggregationRequest.groupByFields().isEmpty()) {
                SearchRequest cardinalitySearchRequest = openSearchHelper.buildCardinalityAggregationSearchRequest(queryRequest, aggregationRequest, indexNames);
                SearchResponse<T> cardinalitySearchResponse = openSearchClient.search(cardinalitySearchRequest, queryRequest.getDocumentClass());
                // The number obtained here is passed to both the request builder and the response
                // mapper of the second search, so both work from the same value.
                int cardinality = openSearchHelper.mapCardinalitySearchResponse(cardinalitySearchResponse, aggregationRequest);
                // If the cardinality is 0 or negative, no second search runs and control falls
                // through to the empty list at the end.
                if (cardinality > 0) {
                    SearchRequest searchRequest = openSearchHelper.buildCountAggregationSearchRequest(queryRequest, aggregationRequest, cardinality, indexNames);
                    SearchResponse<T> searchResponse = openSearchClient.search(searchRequest, queryRequest.getDocumentClass());
                    return openSearchHelper.mapCountSearchResponse(searchResponse, aggregationRequest, cardinality);
                }
            } else {
                CountRequest countRequest = openSearchHelper.buildCountRequest(queryRequest, indexNames);
                CountResponse countResponse = openSearchClient.count(countRequest);
                // The result is a one-element list whose entry has only its count set by this
                // builder.
                return List.of(
                    CountAggregationResponse
                        .builder()
                        .count(countResponse.count())
                        .build()
                );
            }
        } catch (IOException e) {
            throw new WP2ExecutionException(e);
        }

        // Reached only when grouping fields were given and the cardinality was not positive. For
        // example, groupByFields ["type"] with a cardinality of 0 returns an empty list.
        return List.of();
    }
    
}
