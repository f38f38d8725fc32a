package com.brisavio.itserr.marketplace.search.dm.bean;

import com.brisavio.itserr.marketplace.search.dm.config.SearchProperties;

import java.util.List;

import lombok.Builder;

/**
 * Request for a search of documents containing any of the given terms
 * @param documentClass Target document type
 * @param terms Terms contained in the search target fields
 * @param sourceFields Fields to be returned in the query response
 * @param searchFields Fields to be searched, subdivided in text type and keyword type
 * @param searchProperties Search properties that determine how the search is performed and what kind of results are returned
 * @param <T> Type of the document
 */
@Builder
public record ContainsAnyTermsRequest<T>(Class<T> documentClass, String terms, List<String> sourceFields,
                                         List<QuerySearchFields> searchFields,
                                         SearchProperties searchProperties) implements QueryRequest<T> {

    /**
     * Repeats the record accessor so the type satisfies QueryRequest's getter names.
     */
    @Override
    public Class<T> getDocumentClass() {
        return documentClass;
    }

    @Override
    public List<String> getSourceFields() {
        return sourceFields;
    }

    /**
     * Reads from searchProperties, so a request built without searchProperties throws
     * NullPointerException here.
     */
    @Override
    public boolean includeScore() {
        return searchProperties.includeScore();
    }

    /**
     * Overrides the interface default of false. The flag comes from searchProperties, which must
     * be non-null.
     */
    @Override
    public boolean useWildcard() {
        return searchProperties.useWildcard();
    }

    @Override
    public SearchProperties getSearchProperties() {
        return searchProperties;
    }
}
