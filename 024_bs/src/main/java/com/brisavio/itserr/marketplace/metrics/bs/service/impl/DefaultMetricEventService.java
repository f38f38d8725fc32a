/*
 * Creates a metric event in two steps. First every injected validator is run against the type and
 * payload. Then the event is sent to the metric data client under the type's view value. A
 * conflict reply from that client is rethrown as MetricEventConflictException.
 */
package com.brisavio.itserr.marketplace.metrics.bs.service.impl;

import com.brisavio.itserr.marketplace.metrics.bs.be.validate.MetricEventValidator;
import com.brisavio.itserr.marketplace.metrics.bs.client.MetricDmClient;
import com.brisavio.itserr.marketplace.metrics.bs.dto.InputCreateMetricEventDto;
import com.brisavio.itserr.marketplace.metrics.bs.dto.MetricDtoType;
import com.brisavio.itserr.marketplace.metrics.bs.dto.OutputMetricEventDto;
import com.brisavio.itserr.marketplace.metrics.bs.exception.MetricEventConflictException;
import com.brisavio.itserr.marketplace.metrics.bs.service.MetricEventService;

import feign.FeignException;

import java.util.List;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.lang.NonNull;
import org.springframework.stereotype.Service;

@Service
@Slf4j
@RequiredArgsConstructor
public class DefaultMetricEventService implements MetricEventService {

    private final MetricDmClient metricDmClient;
    /**
     * Holds every MetricEventValidator bean that Spring supplies, and an empty list means no
     * validation takes place.
     */
    private final List<MetricEventValidator> validators;

    @Override
    @NonNull
    public OutputMetricEventDto create(@NonNull final MetricDtoType metric, @NonNull final InputCreateMetricEventDto event) {
        // Return values are ignored, so a validator can only reject by throwing, which stops the
        // loop before any remote call is made.
        validators.forEach(validator -> validator.validate(metric, event));

        try {
            return metricDmClient.createMetricEvent(metric.getViewValue(), event);
        } catch (FeignException.Conflict e) {
            throw new MetricEventConflictException(e);
        }
    }

}
