/*
 * Records a user-experience metric event for the signed-in user through UXMetricEventService and
 * returns no body (204 in the test). The request carries only the resource id.
 */
package com.brisavio.itserr.marketplace.metrics.bs.controller;

import com.brisavio.itserr.marketplace.metrics.bs.api.UXMetricEventApi;
import com.brisavio.itserr.marketplace.metrics.bs.dto.InputCreateUXMetricEventDto;
import com.brisavio.itserr.marketplace.metrics.bs.dto.UXMetricDtoType;
import com.brisavio.itserr.marketplace.metrics.bs.service.UXMetricEventService;

import lombok.RequiredArgsConstructor;

import org.springframework.web.bind.annotation.RestController;

@RequiredArgsConstructor
@RestController
public class UXMetricEventController implements UXMetricEventApi {

    private final UXMetricEventService uxMetricEventService;

    @Override
    public void createMetricEvent(final UXMetricDtoType metricDtoType, final InputCreateUXMetricEventDto input) {
        // Per the test, a duplicate that metrics-dm rejects with 409 still ends in 204 here.
        uxMetricEventService.create(metricDtoType, input);
    }

}
