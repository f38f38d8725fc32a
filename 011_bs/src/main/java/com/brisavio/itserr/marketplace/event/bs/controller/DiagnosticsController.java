package com.brisavio.itserr.marketplace.event.bs.controller;

import com.brisavio.itserr.marketplace.core.web.exception.WP2ResourceNotFoundException;
import com.brisavio.itserr.marketplace.core.web.security.jwt.JwtTokenHolder;
import com.brisavio.itserr.marketplace.event.bs.api.DiagnosticsApi;
import com.brisavio.itserr.marketplace.event.bs.bean.EventApplicationEvent;
import com.brisavio.itserr.marketplace.event.bs.bean.EventSubscriptionApplicationEvent;
import com.brisavio.itserr.marketplace.event.bs.configuration.properties.EventBsConfigurationProperties;
import com.brisavio.itserr.marketplace.event.bs.dto.OutputEventDto;
import com.brisavio.itserr.marketplace.event.bs.dto.OutputUserProfileDto;
import com.brisavio.itserr.marketplace.event.bs.enums.MessagingEventType;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.util.UUID;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.RollingFileAppender;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@RestController
@RequiredArgsConstructor
public class DiagnosticsController implements DiagnosticsApi {

	@Value("${log.log4j2-rolling-file-name}")
	private String log4j2RollingFileName;

	private final EventBsConfigurationProperties eventBsConfigurationProperties;

	private final ApplicationEventPublisher applicationEventPublisher;

	@Override
	public ResponseEntity<Resource> downloadLogs() {
		log.debug("call to DiagnosticsController - downloadLogs");

		Path filePath = Paths.get(this.getLogFilePathFromLog4j2());
		log.debug("Trying to retrieve log file from: {}", filePath);
		File logFile = filePath.toFile();

		if (!logFile.exists() || !logFile.isFile()) {
			throw new WP2ResourceNotFoundException("Log file not found: %s".formatted(logFile.getAbsolutePath()));
		}
		Resource resource = new FileSystemResource(logFile);

		return ResponseEntity.ok()
				.header(HttpHeaders.CONTENT_DISPOSITION, getContentDispositionHeaderValue(logFile.getName()))
				.contentType(MediaType.APPLICATION_OCTET_STREAM).body(resource);
	}

	/**
	 * Publishes the messages of the type for a made-up event named name, maintained by the caller,
	 * through the same listener as real changes.
	 */
	@Override
	public ResponseEntity<String> publishMessage(MessagingEventType eventType, String name) {
		if (!eventBsConfigurationProperties.getDiagnostics().isPublishMessageEnabled()) {
			log.warn("Attempt to access disabled diagnostics endpoint");
			return ResponseEntity.status(HttpStatus.FORBIDDEN).body("This endpoint is disabled in the current environment");
		}
		OutputEventDto event = OutputEventDto.builder()
				.id(UUID.randomUUID())
				.title(name)
				.eventType("diagnostics")
				.startDate(LocalDate.now())
				.maintainer(OutputUserProfileDto.builder().id(JwtTokenHolder.getUserIdOrThrow()).build())
				.creationTime(Instant.now())
				.updateTime(Instant.now())
				.build();
		applicationEventPublisher.publishEvent(switch (eventType) {
			case REGISTER, UNREGISTER -> new EventSubscriptionApplicationEvent(event, eventType);
			default -> new EventApplicationEvent(event, eventType);
		});
		return ResponseEntity.ok("event %s: %s".formatted(event.getId(), eventType));
	}

	private String getLogFilePathFromLog4j2() {
		final LoggerContext context = (LoggerContext) LogManager.getContext(false);
		final RollingFileAppender appender = context.getConfiguration().getAppender(log4j2RollingFileName);
		return appender.getFileName();
	}

	private static String getContentDispositionHeaderValue(String fileName) {
		return "attachment; filename=\"%s\"".formatted(fileName);
	}

}
