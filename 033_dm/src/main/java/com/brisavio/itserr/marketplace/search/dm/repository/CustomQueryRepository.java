/*
 * Repository contract for queries described by a QueryRequest, returning either the first size
 * hits as a list or one Spring Data page.
 */
package com.brisavio.itserr.marketplace.search.dm.repository;

import com.brisavio.itserr.marketplace.search.dm.bean.QueryRequest;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface CustomQueryRepository {

    <T> List<T> findTopHitsForQuery(QueryRequest<T> queryRequest, int size);

    <T> Page<T> findPageForQuery(QueryRequest<T> queryRequest, Pageable pageable);
    
}
