package com.brisavio.itserr.marketplace.search.dm.bean;

import com.brisavio.itserr.marketplace.search.dm.config.SearchProperties;

import java.util.List;

/**
 * Common interface implemented by the query request beans.
 * @param <T> Type of the document
 */
public interface QueryRequest<T> {

    Class<T> getDocumentClass();

    List<String> getSourceFields();

    /**
     * Both defaults return false. Implementations override them to read the flags from their
     * SearchProperties.
     */
    default boolean useWildcard() {
        return false;
    }

    default boolean includeScore() {
        return false;
    }

    SearchProperties getSearchProperties();
}
