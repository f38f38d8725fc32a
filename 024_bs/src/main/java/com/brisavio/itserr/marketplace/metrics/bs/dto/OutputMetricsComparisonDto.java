/*
 * Pairs a today snapshot with a snapshot for a comparison date, so one response carries both
 * sides.
 */
package com.brisavio.itserr.marketplace.metrics.bs.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Lombok supplies accessors, equals, a builder and both constructors; a side left unset stays
 * null.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Schema(description = "Contains metrics comparison between two dates")
public class OutputMetricsComparisonDto {

    @Schema(description = "Metrics data for the current day")
    private OutputMetricsInfoAtTodayDateDto today;

    @Schema(description = "Metrics data for the comparison date")
    private OutputMetricsInfoAtDateDto cmpDate;

}
