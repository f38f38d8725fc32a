/*
 * Maps metric_event_beneficiary rows, each linking a user reference to an event. The key spans
 * metric, eventId and userRef, so a user is listed at most once per event, and metric plus eventId
 * match the key of MetricEventEntity.
 */
package com.brisavio.itserr.marketplace.metrics.dm.entity;

import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.Id;
import jakarta.persistence.IdClass;
import jakarta.persistence.Table;

import java.io.Serializable;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A user (id or mail) who benefits from a metric event.
 */
@Data
@Entity
@Table(name = "metric_event_beneficiary")
@IdClass(MetricEventBeneficiaryEntity.MetricEventBeneficiaryId.class)
public class MetricEventBeneficiaryEntity {

    @Id
    @Enumerated(EnumType.STRING)
    private MetricType metric;

    @Id
    private UUID eventId;

    @Id
    private String userRef;

    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class MetricEventBeneficiaryId implements Serializable {
        private MetricType metric;
        private UUID eventId;
        private String userRef;
    }
}
