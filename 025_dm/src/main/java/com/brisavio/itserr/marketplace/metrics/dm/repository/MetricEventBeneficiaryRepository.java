/*
 * Spring Data repository for rows linking metric events to beneficiaries, stored under the
 * composite key class nested in the entity.
 */
package com.brisavio.itserr.marketplace.metrics.dm.repository;

import com.brisavio.itserr.marketplace.metrics.dm.entity.MetricEventBeneficiaryEntity;
import com.brisavio.itserr.marketplace.metrics.dm.entity.MetricType;

import java.util.List;
import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface MetricEventBeneficiaryRepository extends JpaRepository<MetricEventBeneficiaryEntity, MetricEventBeneficiaryEntity.MetricEventBeneficiaryId> {

    /**
     * Derived query that returns every link row matching both the metric type and the event id, or
     * an empty list when none match.
     */
    List<MetricEventBeneficiaryEntity> findByMetricAndEventId(MetricType metric, UUID eventId);
}
