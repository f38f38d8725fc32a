/*
 * Spring Data repository for Discussion documents with String ids, adding both custom aggregation
 * and query contracts to the ElasticsearchRepository methods.
 */
package com.brisavio.itserr.marketplace.search.dm.repository;

import com.brisavio.itserr.marketplace.search.dm.entity.Discussion;

import org.springframework.data.elasticsearch.repository.ElasticsearchRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface DiscussionRepository extends ElasticsearchRepository<Discussion, String>, CustomAggregationRepository, CustomQueryRepository {

}
