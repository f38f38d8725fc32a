/*
 * Creates metric events, lists them one page at a time, and fetches one by id, each for a given
 * metric type. Every call is passed to MetricEventService.
 */
package com.brisavio.itserr.marketplace.metrics.dm.controller;

import com.brisavio.itserr.marketplace.metrics.dm.api.MetricEventApi;
import com.brisavio.itserr.marketplace.metrics.dm.dto.InputCreateMetricEventDto;
import com.brisavio.itserr.marketplace.metrics.dm.dto.MetricDtoType;
import com.brisavio.itserr.marketplace.metrics.dm.dto.OutputMetricEventDto;
import com.brisavio.itserr.marketplace.metrics.dm.dto.OutputMetricEventRefDto;
import com.brisavio.itserr.marketplace.metrics.dm.service.MetricEventService;

import java.util.UUID;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort.Direction;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@RequiredArgsConstructor(onConstructor = @__(@Autowired))
@RestController
public class MetricEventController implements MetricEventApi {

	private final MetricEventService metricEventService;

	@Override
	public Page<OutputMetricEventRefDto> findAll(
			final MetricDtoType metric, final int pageNumber, final int pageSize, final String sort, final Direction direction) {
		// The page is built from a single sort property and direction. A negative page number or a
		// page size below 1 makes PageRequest.of throw IllegalArgumentException.
		Pageable pageable = PageRequest.of(pageNumber, pageSize, direction, sort);
		return metricEventService.findAll(metric, pageable);
	}

	@Override
	public OutputMetricEventDto createMetricEvent(final MetricDtoType metric, final InputCreateMetricEventDto request) {
		// The metric type taken from the request decides which kind of event the service creates.
		return metricEventService.create(metric, request);
	}

	@Override
	public OutputMetricEventDto findById(final MetricDtoType metric, final UUID metricEventId) {
		// Both the metric type and the id are passed, so the service looks up the event within
		// that type.
		return metricEventService.findById(metric, metricEventId);
	}

}
