/*
 * Exposes two diagnostic REST operations: downloading the log file whose path comes from the
 * configured Log4j2 rolling-file appender, and publishing synthetic metadata events through
 * Spring's ApplicationEventPublisher. publishMessage first checks a configuration flag. For each
 * non-delete event type it builds a test DTO with random ids and a matching status, records it by
 * name in a static map, and then publishes the matching event class. DELETED only looks up a
 * previously recorded item by name and removes it. A delete therefore succeeds only after an
 * earlier publish with the same name in the same JVM.
 */
package com.brisavio.itserr.marketplace.metadata.bs.controller;

import com.brisavio.itserr.marketplace.core.web.exception.WP2ResourceNotFoundException;
import com.brisavio.itserr.marketplace.core.web.utils.LogFileUtils;
import com.brisavio.itserr.marketplace.metadata.bs.api.DiagnosticsApi;
import com.brisavio.itserr.marketplace.metadata.bs.bean.MetadataEvent;
import com.brisavio.itserr.marketplace.metadata.bs.bean.MetadataModerationRequestedEvent;
import com.brisavio.itserr.marketplace.metadata.bs.bean.MetadataStatusEvent;
import com.brisavio.itserr.marketplace.metadata.bs.config.MetadataBsConfigurationProperties;
import com.brisavio.itserr.marketplace.metadata.bs.dto.MetadataStatus;
import com.brisavio.itserr.marketplace.metadata.bs.dto.OutputMetadataDto;
import com.brisavio.itserr.marketplace.metadata.bs.dto.OutputUserProfileDto;
import com.brisavio.itserr.marketplace.metadata.bs.enums.EventType;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Slf4j
@RequiredArgsConstructor
public class DiagnosticsController implements DiagnosticsApi {

    /**
     * Read on every publishMessage call, so the enable flag is checked per request rather than
     * once at startup.
     */
    private final MetadataBsConfigurationProperties metadataBsConfigurationProperties;

    private final ApplicationEventPublisher applicationEventPublisher;

    /**
     * Static, so it is shared by all instances and kept for the JVM's lifetime. The
     * synchronizedMap wrapper synchronizes each single put, get and remove. Because it is keyed by
     * name, a second publish with the same name replaces the earlier entry.
     */
    static Map<String, OutputMetadataDto> testItemsByName = Collections.synchronizedMap(new HashMap<>());


    /**
     * Log file name configuration value.
     */
    @Value("${log.log4j2-rolling-file-name}")
    private String log4j2RollingFileName;

    /**
     * Downloads the application's log file.
     *
     * @return ResponseEntity containing the log file.
     * @throws WP2ResourceNotFoundException if the log file is not found.
     */
    @Override
    public ResponseEntity<Resource> downloadLogs() {
        log.debug("call to DiagnosticsController - downloadLogs");

        // The path is resolved on every call, so it follows the appender's current configured file
        // name.
        Path filePath = Paths.get(getLogFilePathFromLog4j2());
        log.debug("Trying to retrieve log file from: {}", filePath);

        File logFile = filePath.toFile();
        // Both checks are needed: a directory at that path passes exists() but not isFile().
        if (logFile.exists() && logFile.isFile()) {
            FileSystemResource resource = new FileSystemResource(logFile);
            // An octet-stream body with an attachment disposition makes clients save the file
            // instead of rendering it.
            return ResponseEntity.ok()
                    .header(HttpHeaders.CONTENT_DISPOSITION, getContentDispositionHeaderValue(logFile.getName()))
                    .contentType(MediaType.APPLICATION_OCTET_STREAM)
                    .body(resource);
        }
        // The message carries the absolute path that was tried, which helps find a misconfigured
        // appender file name.
        throw new WP2ResourceNotFoundException("Log file not found: %s".formatted(logFile.getAbsolutePath()));
    }

    /**
     * Retrieves the log file path from the Log4j2 configuration.
     *
     * @return The log file path as a String.
     */
    public String getLogFilePathFromLog4j2() {
        // The configured appender name must match a RollingFileAppender; if it is of another type,
        // the cast fails instead of returning a path.
        return LogFileUtils.getLogFilePath(log4j2RollingFileName);
    }

    /**
     * Generates the Content-Disposition header value for the log file download response.
     *
     * @param fileName The name of the log file to be downloaded.
     * @return A formatted string for the Content-Disposition header.
     */
    private static String getContentDispositionHeaderValue(String fileName) {
        // For example, fileName "app.log" gives: attachment; filename="app.log".
        return "attachment; filename=\"%s\"".formatted(fileName);
    }

    /**
     * Returns 403 when disabled, 400 for an unknown type or an unknown delete name, and otherwise
     * 200 with the DTO that was sent.
     */
    @Override
    public ResponseEntity<String> publishMessage(EventType eventType, String name) {
        // This check comes before any map change or event, so a disabled environment has no side
        // effects.
        if (!metadataBsConfigurationProperties.getDiagnostics().isPublishMessageEnabled()) {
            log.warn("Attempt to access disabled diagnostics endpoint");
            return ResponseEntity.status(HttpStatus.FORBIDDEN)
                    .body("This endpoint is disabled in the current environment");
        }
        log.debug("call to DiagnosticsController - publishMessage, name: %s".formatted(name));
        OutputMetadataDto outputMetadataDto;
        // CREATED and UPDATED send MetadataEvent with DRAFT status. APPROVED and REJECTED send
        // MetadataStatusEvent. MODERATION_REQUESTED sends MetadataModerationRequestedEvent with
        // PENDING status.
        switch (eventType) {
            case CREATED -> {
                outputMetadataDto = buildTestOutputMetadataDto(name, MetadataStatus.DRAFT);
                log.info("sending created message, outputMetadataDto: %s".formatted(outputMetadataDto));
                // The entry is recorded before publishing, so it stays in the map even if the
                // publish call throws.
                testItemsByName.put(outputMetadataDto.getName(), outputMetadataDto);
                applicationEventPublisher.publishEvent(new MetadataEvent(outputMetadataDto, EventType.CREATED));
            }
            case UPDATED -> {
                outputMetadataDto = buildTestOutputMetadataDto(name, MetadataStatus.DRAFT);
                log.info("sending updated message, outputMetadataDto: %s".formatted(outputMetadataDto));
                testItemsByName.put(outputMetadataDto.getName(), outputMetadataDto);
                applicationEventPublisher.publishEvent(new MetadataEvent(outputMetadataDto, EventType.UPDATED));
            }
            case APPROVED -> {
                outputMetadataDto = buildTestOutputMetadataDto(name, MetadataStatus.APPROVED);
                log.info("sending approved message, outputMetadataDto: %s".formatted(outputMetadataDto));
                testItemsByName.put(outputMetadataDto.getName(), outputMetadataDto);
                applicationEventPublisher.publishEvent(new MetadataStatusEvent(outputMetadataDto, EventType.APPROVED));
            }
            case REJECTED -> {
                outputMetadataDto = buildTestOutputMetadataDto(name, MetadataStatus.REJECTED);
                log.info("sending rejected message, outputMetadataDto: %s".formatted(outputMetadataDto));
                testItemsByName.put(outputMetadataDto.getName(), outputMetadataDto);
                applicationEventPublisher.publishEvent(new MetadataStatusEvent(outputMetadataDto, EventType.REJECTED));
            }
            case MODERATION_REQUESTED -> {
                outputMetadataDto = buildTestOutputMetadataDto(name, MetadataStatus.PENDING);
                log.info("sending message for moderation, outputMetadataDto: %s".formatted(outputMetadataDto));
                testItemsByName.put(outputMetadataDto.getName(), outputMetadataDto);
                applicationEventPublisher.publishEvent(
                        new MetadataModerationRequestedEvent(outputMetadataDto, EventType.MODERATION_REQUESTED));
            }
            case DELETED -> {
                // only items previously published through this endpoint can be deleted
                outputMetadataDto = testItemsByName.get(name);
                // A name never published here, or already deleted, gives 400 and no event.
                if (outputMetadataDto == null) {
                    return ResponseEntity.badRequest().body("no test item created for name: %s".formatted(name));
                }
                log.info("sending deleted message, outputMetadataDto: %s".formatted(outputMetadataDto));
                // Removal happens before publishing, so a second DELETED with the same name
                // returns 400.
                testItemsByName.remove(outputMetadataDto.getName());
                applicationEventPublisher.publishEvent(new MetadataEvent(outputMetadataDto, EventType.DELETED));
            }
            // case null stops a null eventType from throwing in the switch. default catches any
            // constant without a branch above. The reply lists every EventType value.
            case null, default -> {
                return ResponseEntity.badRequest().body(
                        "Event type must be one of: " + Arrays.toString(EventType.values()));
            }
        }

        // Every path that reaches here has assigned outputMetadataDto, because the null/default
        // branch returns early.
        return ResponseEntity.ok("message sent correctly, outputMetadataDto: %s".formatted(outputMetadataDto));
    }

    /**
     * Only id, name, status and a creator with a random id are set. Every call yields fresh ids,
     * even for the same name.
     */
    private OutputMetadataDto buildTestOutputMetadataDto(String name, MetadataStatus status) {
        return OutputMetadataDto.builder()
                .id(UUID.randomUUID())
                .name(name)
                .status(status)
                .creator(OutputUserProfileDto.builder()
                        .id(UUID.randomUUID())
                        .build())
                .build();
    }
}
