package com.brisavio.itserr.marketplace.search.dm.repository;

import com.brisavio.itserr.marketplace.search.dm.entity.Catalog;

import org.springframework.data.elasticsearch.repository.ElasticsearchRepository;
import org.springframework.stereotype.Repository;

/**
 * Catalog documents keyed by String id, with the custom aggregation and query methods.
 */
@Repository
public interface CatalogRepository extends ElasticsearchRepository<Catalog, String>, CustomAggregationRepository, CustomQueryRepository {

}
