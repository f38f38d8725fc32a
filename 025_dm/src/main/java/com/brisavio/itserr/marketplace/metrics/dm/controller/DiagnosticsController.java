/*
 * Exposes diagnostic operations. These are downloading the rolling log file, creating and reading
 * metric events, starting a metrics refresh, reading the interest weights, and bulk-generating
 * synthetic events. Most endpoints delegate directly to a service. The log download and the event
 * generator hold their own logic.
 */
package com.brisavio.itserr.marketplace.metrics.dm.controller;

import com.brisavio.itserr.marketplace.core.web.exception.WP2ResourceNotFoundException;
import com.brisavio.itserr.marketplace.core.web.utils.LogFileUtils;
import com.brisavio.itserr.marketplace.metrics.dm.api.DiagnosticsApi;
import com.brisavio.itserr.marketplace.metrics.dm.dto.InputCreateMetricEventDto;
import com.brisavio.itserr.marketplace.metrics.dm.dto.MetricDtoType;
import com.brisavio.itserr.marketplace.metrics.dm.dto.OutputMetricEventDto;
import com.brisavio.itserr.marketplace.metrics.dm.dto.OutputMetricEventRefDto;
import com.brisavio.itserr.marketplace.metrics.dm.dto.OutputMetricsInterestWeightsConfigurationDto;
import com.brisavio.itserr.marketplace.metrics.dm.exception.MetricEventConflictException;
import com.brisavio.itserr.marketplace.metrics.dm.service.ConfigService;
import com.brisavio.itserr.marketplace.metrics.dm.service.MetricEventService;
import com.brisavio.itserr.marketplace.metrics.dm.service.MetricService;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.IntStream;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort.Direction;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@RequiredArgsConstructor(onConstructor = @__(@Autowired))
@RestController
public class DiagnosticsController implements DiagnosticsApi {

	/**
	 * Not final, so Lombok leaves it out of the constructor and Spring injects it as a field. It
	 * has no default, so an unset key stops the context from starting.
	 */
	@Value("${log.log4j2-rolling-file-name}")
	private String log4j2RollingFileName;
	
	private final MetricEventService metricEventService;
	private final MetricService metricService;
	private final ConfigService configService;

	@Override
	public ResponseEntity<Resource> downloadLogs() {
		log.debug("call to DiagnosticsController - downloadLogs");

		// The path is resolved from the Log4j2 appender named by the property, through
		// LogFileUtils.
		Path filePath = Paths.get(this.getLogFilePathFromLog4j2());
		log.debug("Trying to retrieve log file from: {}", filePath);
		File logFile = filePath.toFile();

		// A missing path and a directory both give not found, with the absolute path in the
		// message.
		if (!logFile.exists() || !logFile.isFile()) {
			throw new WP2ResourceNotFoundException("Log file not found: %s".formatted(logFile.getAbsolutePath()));
		}
		Resource resource = new FileSystemResource(logFile);

		// The octet-stream type and attachment disposition make clients save the file under its
		// own name.
		return ResponseEntity.ok()
				.header(HttpHeaders.CONTENT_DISPOSITION, getContentDispositionHeaderValue(logFile.getName()))
				.contentType(MediaType.APPLICATION_OCTET_STREAM).body(resource);
	}

	@Override
	public OutputMetricEventDto createMetricEvent(MetricDtoType metric,
			InputCreateMetricEventDto inputCreateMetricEventDto) {
		return metricEventService.create(metric, inputCreateMetricEventDto);
	}

	@Override
	public Page<OutputMetricEventRefDto> findAll(MetricDtoType metric, int pageNumber, int pageSize, String sort,
			Direction direction) {
		// PageRequest.of rejects a negative page number or a page size below 1 with
		// IllegalArgumentException.
		Pageable pageable = PageRequest.of(pageNumber, pageSize, direction, sort);
		return metricEventService.findAll(metric, pageable);
	}

	@Override
	public OutputMetricEventDto findById(MetricDtoType metric, UUID metricEventId) {
		return metricEventService.findById(metric, metricEventId);
	}

	@Override
	public ResponseEntity<Void> updateMetrics(final boolean sync) {
		metricService.update(sync);
		// Answers 204 when sync is true and 202 when it is false.
		return ResponseEntity.status(sync ? HttpStatus.NO_CONTENT : HttpStatus.ACCEPTED).build();
	}

	@Override
	public OutputMetricsInterestWeightsConfigurationDto getInterestWeights() {
		return configService.getMetricsInterestWeightsConfiguration();
	}

	@Override
	public Map<String, Object> createReportMetricEvents(LocalDate fromDate, LocalDate toDate, Set<String> eventAuthorIds,
			int resourceCount, Set<String> resourceIds) {

		// Counts only events actually created, not attempts.
		int metricsEventCount = 0;
		// Tops up the given ids with random UUIDs to reach resourceCount. For example, 2 ids with
		// a count of 5 add 3 new ids. A count at or below the set size adds none, because the
		// range is empty.
		if (resourceCount > 0) {
			// The set is copied before it grows, so the caller's set is never modified.
			resourceIds = new HashSet<>(resourceIds);
			resourceIds.addAll(
					IntStream.range(resourceIds.size(), resourceCount).mapToObj(i -> UUID.randomUUID().toString())
							.toList());
		}

		// Attempts one event for each combination of resource, day, author and metric type. For
		// example, 2 resources, 3 days, 2 authors and 4 types give 48 attempts.
		for (String resourceId : resourceIds) {
			// toDate is excluded, so dates one day apart give a single day. A toDate that is not
			// after fromDate gives no events.
			for (LocalDate eventDate = fromDate; toDate.isAfter(eventDate); eventDate = eventDate.plusDays(1)) {
				for (String eventAuthorId : eventAuthorIds) {
					for (MetricDtoType metricDtoType : MetricDtoType.values()) {
						try {
							metricEventService.create(metricDtoType, InputCreateMetricEventDto.builder()
									.eventTime(ZonedDateTime.of(eventDate, LocalTime.now(), ZoneId.of("UTC")))
									.resourceId(resourceId).eventAuthor(eventAuthorId).build());
							metricsEventCount++;
						} catch (MetricEventConflictException e) {
							log.debug("Metric event already exists for the combination");
						}
					}
				}
			}
		}
		// Reports the number of new events under the key count.
		return Map.of("count", metricsEventCount);
	}
	
	/**
	 * Get the file path of the Log on file system using Log4j2 Api.
	 * 
	 * @return path of the log file.
	 */
	private String getLogFilePathFromLog4j2() {
		return LogFileUtils.getLogFilePath(log4j2RollingFileName);
	}

	/**
	 * The file name is placed between quotes exactly as given.
	 */
	private static String getContentDispositionHeaderValue(String fileName) {
		return "attachment; filename=\"%s\"".formatted(fileName);
	}

}
