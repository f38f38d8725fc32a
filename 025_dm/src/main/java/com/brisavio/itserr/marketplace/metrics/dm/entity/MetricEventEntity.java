/*
 * JPA mapping of a recorded metric event, keyed by metric and id through MetricEventId. The id
 * comes from the field initializer and creationTime from Hibernate at insert, so callers set only
 * the metric, resource, author and event time.
 */
package com.brisavio.itserr.marketplace.metrics.dm.entity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.Id;
import jakarta.persistence.IdClass;
import jakarta.persistence.Table;

import java.io.Serializable;
import java.time.ZonedDateTime;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.hibernate.annotations.CreationTimestamp;

@Data
@Entity
@Table(name = "metric_event")
@IdClass(MetricEventEntity.MetricEventId.class)
public class MetricEventEntity {

    /**
     * Part of the key, so the same id looked up under another metric is a different row and is not
     * found.
     */
    @Id
    @Enumerated(EnumType.STRING)
    private MetricType metric;

    /**
     * Given on creation, so a new event has its whole key before it is saved.
     */
    @Id
    private UUID id = UUID.randomUUID();

    @Column(nullable = false)
    private String resourceId;

    private String eventAuthor;

    @Column(nullable = false)
    private ZonedDateTime eventTime;

    @CreationTimestamp
    private ZonedDateTime creationTime;

    /**
     * of(metric, id) builds the lookup key; Serializable is required of an id class.
     */
    @Data
    @NoArgsConstructor
    @AllArgsConstructor(staticName = "of")
    public static class MetricEventId implements Serializable {
        private MetricType metric;
        private UUID id;
    }
}
