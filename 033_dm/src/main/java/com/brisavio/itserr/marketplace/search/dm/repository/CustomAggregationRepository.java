/*
 * Repository contract for aggregation queries run under a QueryRequest. One method returns the top
 * hits grouped under string keys, and the other returns count results for the given aggregation
 * request.
 */
package com.brisavio.itserr.marketplace.search.dm.repository;

import com.brisavio.itserr.marketplace.search.dm.bean.AggregationRequest;
import com.brisavio.itserr.marketplace.search.dm.bean.CountAggregationResponse;
import com.brisavio.itserr.marketplace.search.dm.bean.QueryRequest;
import com.brisavio.itserr.marketplace.search.dm.bean.TopHitsAggregationRequest;

import java.util.List;
import java.util.Map;

public interface CustomAggregationRepository {

    <T> Map<String, List<T>> findTopHitsForQueryByField(QueryRequest<T> queryRequest, TopHitsAggregationRequest<T> aggregationRequest);

    <T> List<CountAggregationResponse> findCountForQueryByFields(QueryRequest<T> queryRequest, AggregationRequest<T> aggregationRequest);

}
