/*
 * Declares the public HTTP contract for recording a metric event, as a Spring mapping for a
 * controller to implement. Each call names the metric in the path, sends the event as JSON and
 * gets back the created event with status 201.
 */
package com.brisavio.itserr.marketplace.metrics.bs.api;

import com.brisavio.itserr.marketplace.metrics.bs.dto.InputCreateMetricEventDto;
import com.brisavio.itserr.marketplace.metrics.bs.dto.MetricDtoType;
import com.brisavio.itserr.marketplace.metrics.bs.dto.OutputMetricEventDto;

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

@Tag(name = "MetricEvent",
    description = "The MetricEvent API: it provides endpoints for managing metric events.")
@SecurityRequirement(name = "BearerAuth")
public interface MetricEventApi {

    @Operation(summary = "create metricEvent", responses = {
        @ApiResponse(responseCode = "201", description = "Created")
    })
    @PostMapping(
        value = "/metrics/metrics/{metricId}/events",
        consumes = MediaType.APPLICATION_JSON_VALUE,
        produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.CREATED)
    OutputMetricEventDto createMetricEvent(
        @PathVariable("metricId") MetricDtoType metricDtoType,
        @Valid @RequestBody InputCreateMetricEventDto inputCreateMetricEventDtoInput);
}
