/*
 * Maps each metric to its interest in insertion order. The test expects downloads 2 × weight 3 =
 * 6.0.
 */
package com.brisavio.itserr.marketplace.metrics.bs.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.LinkedHashMap;

@Schema(description = "The interest of each metric")
public class OutputMetricsInterestsDto extends LinkedHashMap<MetricDtoType, Double> {
}
