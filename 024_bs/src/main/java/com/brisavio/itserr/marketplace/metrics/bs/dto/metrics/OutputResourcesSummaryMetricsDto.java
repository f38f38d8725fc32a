package com.brisavio.itserr.marketplace.metrics.bs.dto.metrics;

import com.brisavio.itserr.marketplace.metrics.bs.dto.MetricDtoType;

import java.util.LinkedHashMap;

/**
 * The total of each metric over a set of resources, as metrics-dm returns it.
 */
public class OutputResourcesSummaryMetricsDto extends LinkedHashMap<MetricDtoType, Double> {
}
