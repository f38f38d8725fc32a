/*
 * Response row for dashboard metrics: time bucket fields (day, year, month, quarter), a resource
 * count and values keyed by metric type. @JsonInclude NON_NULL drops every null field from the
 * JSON, so unpopulated bucket fields are simply absent.
 */
package com.brisavio.itserr.marketplace.metrics.dm.dto;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDate;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

@Data
@SuperBuilder
@NoArgsConstructor
@AllArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
@Schema(name = "OutputDashboardMetricsDto", description="DTO representing a aggregated metric events for dashboard in responses")
public class OutputDashboardMetricsDto {
    @Schema(description = "The day of the event", example = "2026-01-01")
    private LocalDate eventDay;

    @Schema(description = "The year of the event. May not be always populated.", example = "2026")
    private Integer eventYear;

    @Schema(description = "The month of the event 1-based, e.g. 1 for January. May not be always populated.", example = "1")
    private Integer eventMonth;

    @Schema(description = "The quarter of the event 1-based, e.g. 1 for Jan-Mar. May not be always populated.", example = "1")
    private Integer eventQuarter;

    @Schema(description = "The number of resources.", example = "15")
    private Long resources;

    /**
     * The schema example shows the keys as the hyphenated names declared on MetricDtoType.
     */
    @Schema(description = "The map of metrics and corresponding values", example = "{\"catalog-item-download\": 12, \"catalog-item-view\": 10, \"catalog-item-favourite\": 15, \"catalog-item-comment\": 18 }")
    private Map<MetricDtoType, Double> metrics;

}
