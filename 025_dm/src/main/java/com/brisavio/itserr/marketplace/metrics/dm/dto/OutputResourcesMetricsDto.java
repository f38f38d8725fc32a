package com.brisavio.itserr.marketplace.metrics.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.LinkedHashMap;

/**
 * The metrics of each resource, by resource id.
 */
@Schema(name = "OutputResourcesMetrics", description = "Metrics by resource id")
public class OutputResourcesMetricsDto extends LinkedHashMap<String, OutputResourceMetricsDto> {
}
