/*
 * Spring Data repository for interest weights keyed directly by MetricType, so each metric type
 * has at most one weight row.
 */
package com.brisavio.itserr.marketplace.metrics.dm.repository;

import com.brisavio.itserr.marketplace.metrics.dm.entity.MetricInterestWeightEntity;
import com.brisavio.itserr.marketplace.metrics.dm.entity.MetricType;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface MetricInterestWeightRepository extends JpaRepository<MetricInterestWeightEntity, MetricType> {
}
