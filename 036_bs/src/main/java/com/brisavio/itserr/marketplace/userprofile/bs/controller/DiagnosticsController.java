package com.brisavio.itserr.marketplace.userprofile.bs.controller;

import com.brisavio.itserr.marketplace.core.web.exception.WP2ResourceNotFoundException;
import com.brisavio.itserr.marketplace.userprofile.bs.api.DiagnosticsApi;
import com.brisavio.itserr.marketplace.userprofile.bs.bean.UserProfileApplicationEvent;
import com.brisavio.itserr.marketplace.userprofile.bs.dto.OutputUserProfileDto;
import com.brisavio.itserr.marketplace.userprofile.bs.enums.MessagingEventType;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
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
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@RestController
@RequiredArgsConstructor
public class DiagnosticsController implements DiagnosticsApi {

	@Value("${log.log4j2-rolling-file-name}")
	private String log4j2RollingFileName;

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
	 * Sends the chosen events for a made-up profile named itemName, through the same path as real
	 * profile changes; answers the id of that profile and the events sent.
	 */
	@Override
	public ResponseEntity<String> publishMessage(boolean create, boolean update, boolean delete, String itemName) {
		OutputUserProfileDto profile = OutputUserProfileDto.builder()
				.id(UUID.randomUUID())
				.firstName(itemName)
				.lastName("")
				.preferredUsername(itemName)
				.creationTime(ZonedDateTime.now(ZoneOffset.UTC))
				.build();
		List<MessagingEventType> sent = new ArrayList<>();
		if (create) {
			sent.add(MessagingEventType.CREATED);
		}
		if (update) {
			sent.add(MessagingEventType.UPDATED);
		}
		if (delete) {
			sent.add(MessagingEventType.DELETED);
		}
		sent.forEach(type -> applicationEventPublisher.publishEvent(new UserProfileApplicationEvent(profile, type)));
		return ResponseEntity.ok("profile %s: %s".formatted(profile.getId(), sent));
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
