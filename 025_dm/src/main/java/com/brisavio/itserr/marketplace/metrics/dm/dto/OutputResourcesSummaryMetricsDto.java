package com.brisavio.itserr.marketplace.metrics.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.LinkedHashMap;

/**
 * The total of each metric over a set of resources.
 */
@Schema(name = "OutputResourcesSummaryMetrics", description = "Total of each metric")
public class OutputResourcesSummaryMetricsDto extends LinkedHashMap<MetricDtoType, Double> {
}
