package com.brisavio.itserr.marketplace.metrics.bs.dto.metrics;

import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A report row from metrics-dm; resourceTitle is added here. The report templates read these
 * properties as their fields.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class OutputReportMetricsDto {
    private String resourceId;
    private String resourceTitle;
    private LocalDate eventDay;
    private double interest;
    private long downloads;
    private long views;
    private long favourites;
    private long comments;
}
