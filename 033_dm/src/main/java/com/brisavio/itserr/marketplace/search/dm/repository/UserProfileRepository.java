/*
 * Spring Data repository for UserProfile documents with String ids, adding both custom aggregation
 * and query contracts to ElasticsearchRepository.
 */
package com.brisavio.itserr.marketplace.search.dm.repository;

import com.brisavio.itserr.marketplace.search.dm.entity.UserProfile;

import org.springframework.data.elasticsearch.repository.ElasticsearchRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface UserProfileRepository extends ElasticsearchRepository<UserProfile, String>, CustomAggregationRepository, CustomQueryRepository {

}
