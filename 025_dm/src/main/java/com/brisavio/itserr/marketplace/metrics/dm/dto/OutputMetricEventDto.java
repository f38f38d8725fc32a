/*
 * A metric event with its beneficiaries: the inherited event fields plus the user list. equals and
 * hashCode also compare the inherited fields through callSuper.
 */
package com.brisavio.itserr.marketplace.metrics.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@Data
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
@Schema(name = "OutputMetricEvent", description = "DTO representing a metricEvent with its beneficiaries")
public class OutputMetricEventDto extends OutputMetricEventRefDto {
    @Schema(description = "The event beneficiaries")
    private List<OutputBeneficiaryDto> beneficiaries;
}
