/*
 * Spring Data repository for raw metric events under a composite key, offering paged listing by
 * metric type and a three-field count.
 */
package com.brisavio.itserr.marketplace.metrics.dm.repository;

import com.brisavio.itserr.marketplace.metrics.dm.entity.MetricEventEntity;
import com.brisavio.itserr.marketplace.metrics.dm.entity.MetricType;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface MetricEventRepository extends JpaRepository<MetricEventEntity, MetricEventEntity.MetricEventId> {

    /**
     * Returns one page of events of the given metric type, with paging and sorting taken from the
     * Pageable.
     */
    Page<MetricEventEntity> findAllByMetric(MetricType metric, Pageable pageable);

    /**
     * Derived count that matches metric, resource and author exactly, returning zero when no event
     * matches all three.
     */
    long countByMetricAndResourceIdAndEventAuthor(MetricType metric, String resourceId, String eventAuthor);
}
