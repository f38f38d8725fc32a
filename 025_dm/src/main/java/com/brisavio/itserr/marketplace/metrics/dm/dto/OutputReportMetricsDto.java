/*
 * One report row of metric totals and weighted interest, grouped as the requested granularity
 * asks.
 */
package com.brisavio.itserr.marketplace.metrics.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A report row: resourceId and eventDay are set as the granularity asks.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Schema(name = "OutputReportMetrics", description = "Metrics of a report row")
public class OutputReportMetricsDto {
    private String resourceId;
    private LocalDate eventDay;
    private double interest;
    private long downloads;
    private long views;
    /**
     * Unfavourites are subtracted here, so this can go negative, e.g. -1 when the range holds only
     * an unfavourite.
     */
    private long favourites;
    private long comments;
}
