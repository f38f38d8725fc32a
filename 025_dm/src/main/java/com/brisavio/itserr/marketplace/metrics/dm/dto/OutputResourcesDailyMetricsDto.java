package com.brisavio.itserr.marketplace.metrics.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDate;
import java.util.LinkedHashMap;

/**
 * The metrics of each resource, by day.
 */
@Schema(name = "OutputResourcesDailyMetrics", description = "Resources metrics by day")
public class OutputResourcesDailyMetricsDto extends LinkedHashMap<LocalDate, OutputResourcesMetricsDto> {
}
