/*
 * Spring Data repository for News documents with String ids, adding the custom aggregation and
 * query contracts to ElasticsearchRepository.
 */
package com.brisavio.itserr.marketplace.search.dm.repository;

import com.brisavio.itserr.marketplace.search.dm.entity.News;

import org.springframework.data.elasticsearch.repository.ElasticsearchRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface NewsRepository extends ElasticsearchRepository<News, String>, CustomAggregationRepository, CustomQueryRepository {

}
