/*
 * Declares the HTTP contract for recording user-experience metric events, which are keyed by
 * UXMetricDtoType rather than MetricDtoType. Unlike the regular event endpoint, nothing is
 * returned to the caller: success is a bare 204.
 */
package com.brisavio.itserr.marketplace.metrics.bs.api;

import com.brisavio.itserr.marketplace.metrics.bs.dto.InputCreateUXMetricEventDto;
import com.brisavio.itserr.marketplace.metrics.bs.dto.UXMetricDtoType;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.validation.Valid;

import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.ResponseStatus;

@Tag(name = "UXMetricEvent",
    description = "The UX MetricEvent API: it provides endpoints for managing metric events.")
@SecurityRequirement(name = "BearerAuth")
public interface UXMetricEventApi {

    /**
     * Returns void with 204 No Content, so no body is written even though JSON is declared as
     * producible. {metricId} must name a UXMetricDtoType constant, and the body passes bean
     * validation first.
     */
    @Operation(summary = "create UX metric event", responses = {
        @ApiResponse(responseCode = "204", description = "No Content")
    })
    @PostMapping(
        value = "/metrics/metrics/{metricId}/ux-events",
        consumes = MediaType.APPLICATION_JSON_VALUE,
        produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.NO_CONTENT)
    void createMetricEvent(
        @PathVariable("metricId") UXMetricDtoType metricDtoType,
        @Valid @RequestBody InputCreateUXMetricEventDto inputCreateMetricEventDtoInput);
}
