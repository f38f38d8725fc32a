/*
 * Backs the event service's diagnostics endpoints. One returns the configured log file through
 * LogFileUtils. The other builds a made-up event and publishes it as a Spring application event,
 * so message sending can be tried on a made-up event. The publish path is gated by a configuration
 * flag and needs a caller id, because the made-up event's maintainer is the caller.
 */
package com.brisavio.itserr.marketplace.event.bs.controller;

import com.brisavio.itserr.marketplace.core.web.security.jwt.JwtTokenHolder;
import com.brisavio.itserr.marketplace.core.web.utils.LogFileUtils;
import com.brisavio.itserr.marketplace.event.bs.api.DiagnosticsApi;
import com.brisavio.itserr.marketplace.event.bs.bean.EventApplicationEvent;
import com.brisavio.itserr.marketplace.event.bs.bean.EventSubscriptionApplicationEvent;
import com.brisavio.itserr.marketplace.event.bs.configuration.properties.EventBsConfigurationProperties;
import com.brisavio.itserr.marketplace.event.bs.dto.OutputEventDto;
import com.brisavio.itserr.marketplace.event.bs.dto.OutputUserProfileDto;
import com.brisavio.itserr.marketplace.event.bs.enums.MessagingEventType;

import java.time.Instant;
import java.time.LocalDate;
import java.util.UUID;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.core.io.Resource;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@RestController
@RequiredArgsConstructor
public class DiagnosticsController implements DiagnosticsApi {

	/**
	 * No default is given, so startup fails if the property is unset.
	 */
	@Value("${log.log4j2-rolling-file-name}")
	private String log4j2RollingFileName;

	private final EventBsConfigurationProperties eventBsConfigurationProperties;

	private final ApplicationEventPublisher applicationEventPublisher;

	@Override
	public ResponseEntity<Resource> downloadLogs() {
		log.debug("call to DiagnosticsController - downloadLogs");
		return LogFileUtils.downloadLogFile(log4j2RollingFileName);
	}

	/**
	 * Publishes the messages of the type for a made-up event named name, maintained by the caller,
	 * through the same listener as real changes.
	 */
	@Override
	public ResponseEntity<String> publishMessage(MessagingEventType eventType, String name) {
		// The flag is read from the properties bean on every request. When it is off, nothing is
		// published and the answer is 403 with a short text.
		if (!eventBsConfigurationProperties.getDiagnostics().isPublishMessageEnabled()) {
			log.warn("Attempt to access disabled diagnostics endpoint");
			return ResponseEntity.status(HttpStatus.FORBIDDEN).body("This endpoint is disabled in the current environment");
		}
		// Only the fields set here are filled. The random id gives each call a distinct event, and
		// getUserIdOrThrow throws when no user id is held, so nothing is published.
		OutputEventDto event = OutputEventDto.builder()
				.id(UUID.randomUUID())
				.title(name)
				.eventType("diagnostics")
				.startDate(LocalDate.now())
				.maintainer(OutputUserProfileDto.builder().id(JwtTokenHolder.getUserIdOrThrow()).build())
				.creationTime(Instant.now())
				.updateTime(Instant.now())
				.build();
		// REGISTER and UNREGISTER go out as subscription events and every other type as a plain
		// event. For example, eventType=REGISTER publishes
		// EventSubscriptionApplicationEvent(event, REGISTER).
		applicationEventPublisher.publishEvent(switch (eventType) {
			case REGISTER, UNREGISTER -> new EventSubscriptionApplicationEvent(event, eventType);
			default -> new EventApplicationEvent(event, eventType);
		});
		// Answers the random id and the type, e.g. "event <id>: REGISTER".
		return ResponseEntity.ok("event %s: %s".formatted(event.getId(), eventType));
	}
}
