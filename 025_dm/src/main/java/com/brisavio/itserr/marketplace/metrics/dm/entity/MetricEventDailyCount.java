/*
 * Read-only mapping of event counts per resource, day and metric, keyed by all three columns
 * through EntityId. Being @Immutable, loaded rows are never written back, so the counts change
 * only when the view is refreshed.
 */
package com.brisavio.itserr.marketplace.metrics.dm.entity;

import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.Id;
import jakarta.persistence.IdClass;
import jakarta.persistence.Table;

import java.io.Serializable;
import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.hibernate.annotations.Immutable;

/**
 * A row of the materialized view metric_event_daily_counts (schema.sql): events per resource,
 * day and metric.
 */
@Data
@Entity
@Immutable
@Table(name = "metric_event_daily_counts")
@IdClass(MetricEventDailyCount.EntityId.class)
public class MetricEventDailyCount {

    @Id
    private String resourceId;

    @Id
    private LocalDate eventDay;

    /**
     * Stored by name, matching the literals that the view compares.
     */
    @Id
    @Enumerated(EnumType.STRING)
    private MetricType metric;

    private Long eventsCount;

    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class EntityId implements Serializable {
        private String resourceId;
        private LocalDate eventDay;
        private MetricType metric;
    }
}
