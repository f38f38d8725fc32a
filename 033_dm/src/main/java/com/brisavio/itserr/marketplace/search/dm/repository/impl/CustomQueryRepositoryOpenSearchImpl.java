/*
 * Executes a QueryRequest against OpenSearch in two shapes: a top-hits list capped at a given
 * size, or one page of results. Both methods first resolve the target index names. They then have
 * OpenSearchHelper build the search request, send it with the raw client typed to the request's
 * document class, and hand the response back to the helper to turn into results. Client I/O
 * failures are rethrown as WP2ExecutionException.
 */
package com.brisavio.itserr.marketplace.search.dm.repository.impl;

import com.brisavio.itserr.marketplace.core.web.exception.WP2ExecutionException;
import com.brisavio.itserr.marketplace.search.dm.bean.QueryRequest;
import com.brisavio.itserr.marketplace.search.dm.opensearch.OpenSearchHelper;
import com.brisavio.itserr.marketplace.search.dm.repository.CustomQueryRepository;

import java.io.IOException;
import java.util.List;

import lombok.RequiredArgsConstructor;

import org.opensearch.client.opensearch.OpenSearchClient;
import org.opensearch.data.core.OpenSearchOperations;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Component;

/**
 * Runs free-form queries directly on the OpenSearch client, taking index names from the Spring Data
 * mapping of the request's document class.
 */
@Component
@RequiredArgsConstructor
public class CustomQueryRepositoryOpenSearchImpl implements CustomQueryRepository {

    private final OpenSearchClient openSearchClient;

    private final OpenSearchHelper openSearchHelper;

    private final OpenSearchOperations openSearchOperations;

    @Override
    public <T> List<T> findTopHitsForQuery(QueryRequest<T> queryRequest, int size) {
        // The index lookup runs outside the try block, so a mapping failure here escapes unwrapped
        // instead of becoming WP2ExecutionException.
        String[] indexNames = openSearchOperations.getIndexCoordinatesFor(queryRequest.getDocumentClass()).getIndexNames();
        try {
            return openSearchHelper.mapTopHitsSearchResponse(openSearchClient.search(
                    openSearchHelper.buildTopHitsSearchRequest(queryRequest, size, indexNames),
                    queryRequest.getDocumentClass()), queryRequest);
        } catch (IOException e) {
            // This method declares no throws clause, so WP2ExecutionException must be unchecked,
            // and callers are not forced to handle I/O errors.
            throw new WP2ExecutionException(e);
        }
    }

    @Override
    public <T> Page<T> findPageForQuery(QueryRequest<T> queryRequest, Pageable pageable) {
        // Same flow as findTopHitsForQuery, except the Pageable goes both to the request builder
        // and to the response mapper, so the resulting Page is built from the same paging input.
        String[] indexNames = openSearchOperations.getIndexCoordinatesFor(queryRequest.getDocumentClass()).getIndexNames();
        try {
            return openSearchHelper.mapPageSearchResponse(openSearchClient.search(
                    openSearchHelper.buildFindPageSearchRequest(queryRequest, pageable, indexNames),
                    queryRequest.getDocumentClass()), queryRequest, pageable);
        } catch (IOException e) {
            throw new WP2ExecutionException(e);
        }
    }
}
