/*
 * Query parameters for dashboard metrics: a required aggregation resolution, an optional start
 * date and a required end date that bound the events considered.
 */
package com.brisavio.itserr.marketplace.metrics.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@AllArgsConstructor
@Schema(name = "InputFindDashboardMetricsDto", description="DTO for finding a metrics data to be displayed on the dashboards")
public class InputFindDashboardMetricsDto {
    @Schema(description = "The time resolution to aggregate for", example = "DAILY")
    @NotNull private MetricTimeResolution timeResolution;
    @Schema(description = "The date from which events should be considered", example = "2025-08-01")
    private LocalDate fromDate;
    @Schema(description = "The date until which events should be considered", example = "2025-08-31")
    @NotNull private LocalDate toDate;
}
