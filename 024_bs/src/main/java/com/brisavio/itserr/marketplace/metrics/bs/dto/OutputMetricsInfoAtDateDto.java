/*
 * Extends the shared metrics snapshot with the calendar date its values were recorded for.
 */
package com.brisavio.itserr.marketplace.metrics.bs.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

/**
 * callSuper makes equals and hashCode compare the inherited metrics and interest fields as well as
 * the date.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
@AllArgsConstructor
@SuperBuilder
@ToString
public class OutputMetricsInfoAtDateDto extends OutputMetricsInfoDto {

    // Data
    @Schema(description = "The date for which the metrics are recorded", example = "2025-11-07")
    private LocalDate date;

}
