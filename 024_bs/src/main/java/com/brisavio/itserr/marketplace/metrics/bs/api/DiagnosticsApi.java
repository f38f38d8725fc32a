/*
 * Declares the diagnostics HTTP contract: Spring request mappings plus OpenAPI metadata, for a
 * controller to implement. Every operation here is documented as needing the BearerAuth scheme. It
 * offers a raw log download and a second route for creating metric events that mirrors the regular
 * metric event endpoint under a diagnostics path.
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

import org.springframework.core.io.Resource;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.ResponseStatus;

@Tag(name = "Diagnostics",
description = "Diagnostics API: provides endpoints used for debugging and runtime analysis.")
@SecurityRequirement(name = "BearerAuth")
public interface DiagnosticsApi {

    /**
     * Takes no parameters and returns the body as a Resource served as application/octet-stream,
     * so clients receive bytes rather than JSON; which file is sent is decided by the
     * implementation.
     */
    @Operation(summary = "Download log file", responses = {
            @ApiResponse(responseCode = "200", description = "OK")
    })
    @GetMapping(path = "/metrics/diagnostics/download-logs", produces = MediaType.APPLICATION_OCTET_STREAM_VALUE)
    ResponseEntity<Resource> downloadLogs();

    @Operation(summary = "create metricEvent", responses = {
        @ApiResponse(responseCode = "201", description = "Created")
    })
    @PostMapping(
        value = "/metrics/diagnostics/metrics/{metricId}/events",
        consumes = MediaType.APPLICATION_JSON_VALUE,
        produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.CREATED)
    OutputMetricEventDto createMetricEvent(
        @PathVariable("metricId") MetricDtoType metricDtoType,
        @Valid @RequestBody InputCreateMetricEventDto inputCreateMetricEventDtoInput);
}
