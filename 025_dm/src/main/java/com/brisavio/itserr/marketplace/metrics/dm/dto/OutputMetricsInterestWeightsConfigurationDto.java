package com.brisavio.itserr.marketplace.metrics.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.LinkedHashMap;

/**
 * The interest weight of each metric.
 */
@Schema(name = "OutputMetricsInterestWeightsConfiguration", description = "Interest weight per metric")
public class OutputMetricsInterestWeightsConfigurationDto extends LinkedHashMap<MetricDtoType, Double> {
}
