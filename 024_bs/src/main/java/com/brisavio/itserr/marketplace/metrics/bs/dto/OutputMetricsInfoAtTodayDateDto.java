/*
 * Extends the shared metrics snapshot with an interestWorseUsersRatio value for the today side of
 * a comparison.
 */
package com.brisavio.itserr.marketplace.metrics.bs.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

/**
 * Equality and hash code cover the inherited fields as well as the ratio.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
@AllArgsConstructor
@SuperBuilder
@ToString
public class OutputMetricsInfoAtTodayDateDto extends OutputMetricsInfoDto {

    // Data
    public Double interestWorseUsersRatio;

}
