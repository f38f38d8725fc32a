/*
 * Metric values and weighted interest of one resource. In the test, a view, a download and a
 * favourite weighted 1, 3 and 2 give interest 6.0.
 */
package com.brisavio.itserr.marketplace.metrics.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Schema(name = "OutputResourceMetrics", description = "Metrics of a resource and their interest")
public class OutputResourceMetricsDto {
    @Schema(description = "The value of each metric")
    private Map<MetricDtoType, Double> metrics;
    @Schema(description = "The weighted interest of the metrics")
    private double interest;
}
