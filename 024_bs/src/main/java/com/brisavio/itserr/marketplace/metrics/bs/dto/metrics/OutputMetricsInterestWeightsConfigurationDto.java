package com.brisavio.itserr.marketplace.metrics.bs.dto.metrics;

import com.brisavio.itserr.marketplace.metrics.bs.dto.MetricDtoType;

import java.util.LinkedHashMap;

/**
 * The interest weight of each metric, as metrics-dm returns it.
 */
public class OutputMetricsInterestWeightsConfigurationDto extends LinkedHashMap<MetricDtoType, Double> {
}
