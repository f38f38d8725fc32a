/*
 * Request payload for a UX metric event that carries only the id of the resource it refers to.
 */
package com.brisavio.itserr.marketplace.metrics.bs.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.Size;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Builder
@Data
@AllArgsConstructor
public class InputCreateUXMetricEventDto {

    /**
     * Must be non-blank and at most 255 characters.
     */
    @Schema(description = "The id of the resource the event refers to", example = "123e4567-e89b-12d3-a456-426614174000")
    @NotBlank(message = "required field")
    @Size(max = 255, message = "field length must be between {min} and {max}")
    private String resourceId;

}
