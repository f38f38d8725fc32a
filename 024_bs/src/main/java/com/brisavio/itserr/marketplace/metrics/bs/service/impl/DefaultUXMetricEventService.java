package com.brisavio.itserr.marketplace.metrics.bs.service.impl;

import com.brisavio.itserr.marketplace.metrics.bs.dto.InputCreateUXMetricEventDto;
import com.brisavio.itserr.marketplace.metrics.bs.dto.UXMetricDtoType;
import com.brisavio.itserr.marketplace.metrics.bs.exception.MetricEventConflictException;
import com.brisavio.itserr.marketplace.metrics.bs.mapper.UXMetricEventMapper;
import com.brisavio.itserr.marketplace.metrics.bs.service.MetricEventService;
import com.brisavio.itserr.marketplace.metrics.bs.service.UXMetricEventService;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.lang.NonNull;
import org.springframework.stereotype.Service;

/**
 * Default UX metric event recording.
 *
 * <p>Stores events via the core metric event service, ignoring conflicts for events that already exist.</p>
 */
@Slf4j
@Service
@RequiredArgsConstructor
public class DefaultUXMetricEventService implements UXMetricEventService {

    private final MetricEventService metricEventService;
    private final UXMetricEventMapper uxMetricEventMapper;

    /**
     * Record a UX metric event as a core metric event.
     *
     * @param uxMetric   UX metric type
     * @param uxRequest  create request (resource + author)
     */
    @Override
    public void create(@NonNull final UXMetricDtoType uxMetric, @NonNull final InputCreateUXMetricEventDto uxRequest) {
        // Mapping happens outside the try, so mapping errors always propagate.
        final var metric = uxMetricEventMapper.fromUXToMetricType(uxMetric);
        final var request = uxMetricEventMapper.fromUXToCreateMetricEvent(uxRequest);
        // Only a conflict is swallowed, so recording an existing event is a no-op for the caller.
        // Any other failure propagates.
        try {
            metricEventService.create(metric, request);
        } catch (MetricEventConflictException e) {
            // Logged at debug because repeat events are expected.
            log.debug("Metric event already exists. metric={}, resource={}, author={}",
                    metric, request.getResourceId(), request.getEventAuthor());
        }
    }
}
