/*
 * Declares the contract for recording metric events and reading them back, with every operation
 * scoped to one metric type. Events are created from a request, listed page by page as reference
 * DTOs, or fetched in full by their UUID within that metric.
 */
package com.brisavio.itserr.marketplace.metrics.dm.service;

import com.brisavio.itserr.marketplace.metrics.dm.dto.InputCreateMetricEventDto;
import com.brisavio.itserr.marketplace.metrics.dm.dto.MetricDtoType;
import com.brisavio.itserr.marketplace.metrics.dm.dto.OutputMetricEventDto;
import com.brisavio.itserr.marketplace.metrics.dm.dto.OutputMetricEventRefDto;

import java.util.UUID;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.lang.NonNull;

public interface MetricEventService {
    @NonNull
    OutputMetricEventDto create(@NonNull MetricDtoType metric, @NonNull InputCreateMetricEventDto request);

    @NonNull
    Page<OutputMetricEventRefDto> findAll(@NonNull MetricDtoType metric, @NonNull Pageable pageable);

    @NonNull
    OutputMetricEventDto findById(@NonNull MetricDtoType metric, @NonNull UUID metricEventId);
}
