/*
 * Spring Data repository for InstitutionalPage documents with String ids, adding both custom
 * aggregation and query contracts to the ElasticsearchRepository methods.
 */
package com.brisavio.itserr.marketplace.search.dm.repository;

import com.brisavio.itserr.marketplace.search.dm.entity.InstitutionalPage;

import org.springframework.data.elasticsearch.repository.ElasticsearchRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface InstitutionalPageRepository extends ElasticsearchRepository<InstitutionalPage, String>, CustomAggregationRepository, CustomQueryRepository {

}
