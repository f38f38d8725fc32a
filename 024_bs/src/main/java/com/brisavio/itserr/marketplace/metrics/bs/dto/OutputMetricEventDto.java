/*
 * Carries one stored metric event from metrics-dm back to the caller of metrics-bs. Jackson reads
 * it from the metrics-dm reply and writes it out again unchanged.
 */
package com.brisavio.itserr.marketplace.metrics.bs.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.ZonedDateTime;
import java.util.List;
import java.util.UUID;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A recorded metric event, as metrics-dm returns it.
 */
@Data
@NoArgsConstructor
@Schema(name = "OutputMetricEvent", description = "DTO representing a metricEvent")
public class OutputMetricEventDto {
    @Schema(description = "The id of the event")
    private UUID id;
    @Schema(description = "The metric of the event")
    private MetricDtoType metric;
    @Schema(description = "The id of the resource the event refers to")
    private String resourceId;
    @Schema(description = "The author of the event")
    private String eventAuthor;
    @Schema(description = "The time of the event")
    private ZonedDateTime eventTime;
    @Schema(description = "The time the event was recorded")
    private ZonedDateTime creationTime;
    @Schema(description = "The event beneficiaries")
    private List<InputBeneficiaryDto> beneficiaries;
}
