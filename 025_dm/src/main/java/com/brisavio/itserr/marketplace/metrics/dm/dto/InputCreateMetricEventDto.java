/*
 * Request body for creating a metric event: the resource it concerns, an optional author, a
 * required zoned timestamp and an optional list of beneficiaries, with Bean Validation constraints
 * on the scalar fields.
 */
package com.brisavio.itserr.marketplace.metrics.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;

import java.time.ZonedDateTime;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@AllArgsConstructor
@Schema(name = "InputMetricEvent", description="DTO for creating a metricEvent")
public class InputCreateMetricEventDto {
    @Schema(description = "The id of the resource the event refers to", example = "123e4567-e89b-12d3-a456-426614174000")
    @NotBlank(message = "required field")
    @Size(max = 255, message = "field length must be between {min} and {max}")
    private String resourceId;

    /**
     * Only the length is constrained, so null or an empty string passes validation.
     */
    @Schema(description = "The author of the event", example = "")
    @Size(max = 255, message = "field length must be between {min} and {max}")
    private String eventAuthor;

    @Schema(description = "The time of the event", example = "2025-04-06T10:15:30+01:00")
    @NotNull(message = "required field")
    private ZonedDateTime eventTime;

    /**
     * Nothing on this field rejects null or an empty list, so an event may be created without
     * beneficiaries.
     */
    @Schema(description = "The event beneficiaries (the users who will benefit from the event, increasing their counters and score)")
    private List<InputBeneficiaryDto> beneficiaries;

}
