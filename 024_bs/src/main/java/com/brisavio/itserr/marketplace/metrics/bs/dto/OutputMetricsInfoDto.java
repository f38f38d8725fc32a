/*
 * Holds the metrics collection, interest score and interest metrics shared by the dated and today
 * snapshots; SuperBuilder lets their builders set these inherited fields.
 */
package com.brisavio.itserr.marketplace.metrics.bs.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

/**
 * Base class for other metrics classes
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@SuperBuilder
@ToString
public class OutputMetricsInfoDto {

    @Schema(description = "The collection of metrics associated with the value")
    private OutputMetricsDto metrics;

    /**
     * A boxed Double, so a missing score stays null instead of defaulting to zero.
     */
    @Schema(description = "The interest score")
    private Double interest;

    @Schema(description = "The collection of metrics associated with the interest score")
    private OutputMetricsInterestsDto metricsInterest;

}
