/*
 * One interest weight per metric, keyed by the metric's name. DefaultConfigService reads every row
 * into the API weights map.
 */
package com.brisavio.itserr.marketplace.metrics.dm.entity;

import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import lombok.Data;

@Data
@Entity
@Table(name = "metric_interest_weight")
public class MetricInterestWeightEntity {

    @Id
    @Enumerated(EnumType.STRING)
    private MetricType metric;

    private Double weight;
}
