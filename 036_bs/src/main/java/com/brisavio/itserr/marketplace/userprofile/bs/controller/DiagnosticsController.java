/*
 * Serves two diagnostic operations: downloading the service's rolling log file and firing test
 * profile events. The events are published as UserProfileApplicationEvent through Spring's
 * ApplicationEventPublisher, so any listener for that event, such as the messaging listener when
 * messaging.enabled is true, receives them.
 */
package com.brisavio.itserr.marketplace.userprofile.bs.controller;

import com.brisavio.itserr.marketplace.core.web.utils.LogFileUtils;
import com.brisavio.itserr.marketplace.userprofile.bs.api.DiagnosticsApi;
import com.brisavio.itserr.marketplace.userprofile.bs.bean.UserProfileApplicationEvent;
import com.brisavio.itserr.marketplace.userprofile.bs.dto.OutputUserProfileDto;
import com.brisavio.itserr.marketplace.userprofile.bs.enums.MessagingEventType;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.core.io.Resource;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@RestController
@RequiredArgsConstructor
public class DiagnosticsController implements DiagnosticsApi {

	/**
	 * Startup fails if log.log4j2-rolling-file-name is not set, since the placeholder has no
	 * default.
	 */
	@Value("${log.log4j2-rolling-file-name}")
	private String log4j2RollingFileName;

	private final ApplicationEventPublisher applicationEventPublisher;

	@Override
	public ResponseEntity<Resource> downloadLogs() {
		log.debug("call to DiagnosticsController - downloadLogs");
		return LogFileUtils.downloadLogFile(log4j2RollingFileName);
	}

	/**
	 * Sends the chosen events for a made-up profile named itemName, through the same path as real
	 * profile changes; answers the id of that profile and the events sent.
	 */
	@Override
	public ResponseEntity<String> publishMessage(boolean create, boolean update, boolean delete, String itemName) {
		// A fresh random id per call, built only in memory; creationTime is set because the
		// messaging listener dates CREATED messages from it.
		OutputUserProfileDto profile = OutputUserProfileDto.builder()
				.id(UUID.randomUUID())
				.firstName(itemName)
				.lastName("")
				.preferredUsername(itemName)
				.creationTime(ZonedDateTime.now(ZoneOffset.UTC))
				.build();
		// Events go out in the fixed order create, update, delete; with all three flags false
		// nothing is sent and the list prints as [].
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
		// Publishing is synchronous, one event after another, so a listener that throws stops the
		// rest and fails the request.
		sent.forEach(type -> applicationEventPublisher.publishEvent(new UserProfileApplicationEvent(profile, type)));
		// For example, create and delete set give "profile <id>: [CREATED, DELETED]".
		return ResponseEntity.ok("profile %s: %s".formatted(profile.getId(), sent));
	}
}
