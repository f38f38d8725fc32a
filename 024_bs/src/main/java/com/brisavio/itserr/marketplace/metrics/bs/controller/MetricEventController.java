/*
 * Exposes the endpoint that records a metric event and hands it unchanged to MetricEventService,
 * returning the event that metrics-dm stored. The metric arrives in the path by its enum name
 * (CATALOG_ITEM_VIEW) and reaches metrics-dm by its view value (catalog-item-view).
 */
package com.brisavio.itserr.marketplace.metrics.bs.controller;

import com.brisavio.itserr.marketplace.metrics.bs.api.MetricEventApi;
import com.brisavio.itserr.marketplace.metrics.bs.dto.InputCreateMetricEventDto;
import com.brisavio.itserr.marketplace.metrics.bs.dto.MetricDtoType;
import com.brisavio.itserr.marketplace.metrics.bs.dto.OutputMetricEventDto;
import com.brisavio.itserr.marketplace.metrics.bs.service.MetricEventService;

import lombok.RequiredArgsConstructor;

import org.springframework.web.bind.annotation.RestController;

@RequiredArgsConstructor
@RestController
public class MetricEventController implements MetricEventApi {

    private final MetricEventService metricEventService;

    @Override
    public OutputMetricEventDto createMetricEvent(final MetricDtoType metricDtoType, final InputCreateMetricEventDto input) {
        // Nothing is caught here, so service refusals (422) and a duplicate 409 from metrics-dm
        // reach the client as their status.
        return metricEventService.create(metricDtoType, input);
    }

}
