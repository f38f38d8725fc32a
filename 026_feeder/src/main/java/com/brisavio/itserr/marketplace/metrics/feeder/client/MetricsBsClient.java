/*
 * Sends metric events to a remote metrics service through a declarative Feign client. Its base URL
 * is read from the metrics-bs.base-url property when the application context starts.
 */
package com.brisavio.itserr.marketplace.metrics.feeder.client;

import com.brisavio.itserr.marketplace.metrics.feeder.dto.metricbs.InputCreateMetricEventDto;
import com.brisavio.itserr.marketplace.metrics.feeder.dto.metricbs.MetricDtoType;
import com.brisavio.itserr.marketplace.metrics.feeder.dto.metricbs.OutputMetricEventDto;

import jakarta.validation.Valid;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(name = "metrics-bs", url = "${metrics-bs.base-url}")
public interface MetricsBsClient {
    /**
     * Posts the event as JSON to the events path of one metric. The metricId enum value is written
     * into the path segment, and the JSON reply is mapped to an output event.
     */
    @PostMapping(value = "/metrics/metrics/{metricId}/events",
                 consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    OutputMetricEventDto createMetricEvent(@PathVariable("metricId") MetricDtoType metricId,
                                           @Valid @RequestBody InputCreateMetricEventDto inputCreateMetricEventDto);
}
