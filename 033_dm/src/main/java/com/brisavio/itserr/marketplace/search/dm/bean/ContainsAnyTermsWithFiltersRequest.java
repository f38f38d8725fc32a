package com.brisavio.itserr.marketplace.search.dm.bean;

import com.brisavio.itserr.marketplace.core.web.bean.QueryFilter;
import com.brisavio.itserr.marketplace.search.dm.bean.filters.QueryFilterEx;
import com.brisavio.itserr.marketplace.search.dm.config.SearchProperties;

import java.util.List;

import lombok.Builder;

/**
 * Request for a search of documents containing any of the given terms, restricted by filters
 * @param documentClass Target document type
 * @param sourceFields Fields to be returned in the query response as field values
 * @param containsAnyTermsRequest see {@link ContainsAnyTermsRequest}
 * @param queryFilters Regular query filters
 * @param <T> Type of the document
 */
@Builder
public record ContainsAnyTermsWithFiltersRequest<T>(Class<T> documentClass, List<String> sourceFields, List<String> ids,
                                                    ContainsAnyTermsRequest<T> containsAnyTermsRequest, List<QueryFilter> queryFilters, List<QueryFilterEx> queryFilterExs,
                                                    SearchProperties searchProperties) implements QueryRequest<T> {
    @Override
    public Class<T> getDocumentClass() {
        return documentClass;
    }

    @Override
    public List<String> getSourceFields() {
        return sourceFields;
    }

    /**
     * Uses this record's own searchProperties, not the one inside containsAnyTermsRequest. Throws
     * NullPointerException if it is unset.
     */
    @Override
    public boolean includeScore() {
        return searchProperties.includeScore();
    }

    /**
     * useWildcard is not overridden, so this request always reports false, whatever
     * searchProperties says.
     */
    @Override
    public SearchProperties getSearchProperties() {
        return searchProperties;
    }
}
