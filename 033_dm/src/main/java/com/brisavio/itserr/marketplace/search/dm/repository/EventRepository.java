/*
 * Spring Data repository for Event documents with String ids, adding the custom aggregation and
 * query contracts to ElasticsearchRepository.
 */
package com.brisavio.itserr.marketplace.search.dm.repository;

import com.brisavio.itserr.marketplace.search.dm.entity.Event;

import org.springframework.data.elasticsearch.repository.ElasticsearchRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface EventRepository extends ElasticsearchRepository<Event, String>, CustomAggregationRepository, CustomQueryRepository {

}
