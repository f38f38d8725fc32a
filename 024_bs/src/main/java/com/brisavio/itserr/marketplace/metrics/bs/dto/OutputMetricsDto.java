/*
 * Maps each metric to its value, keeping the order in which entries were put.
 */
package com.brisavio.itserr.marketplace.metrics.bs.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.LinkedHashMap;

@Schema(description = "The value of each metric")
public class OutputMetricsDto extends LinkedHashMap<MetricDtoType, Double> {
}
