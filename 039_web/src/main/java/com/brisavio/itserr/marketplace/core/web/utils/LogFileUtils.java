package com.brisavio.itserr.marketplace.core.web.utils;

import com.brisavio.itserr.marketplace.core.web.exception.WP2ResourceNotFoundException;

import java.io.File;
import java.nio.file.Paths;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.RollingFileAppender;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

/**
 * The services' log download (their DiagnosticsApi download-logs): the current file of a Log4j2
 * rolling file appender, sent as an attachment under its own name.
 */
public final class LogFileUtils {

    private LogFileUtils() {
    }

    /**
     * @param rollingFileAppenderName the appender's name, the services' setting {@code log.log4j2-rolling-file-name}
     * @throws WP2ResourceNotFoundException when the appender's file is missing or is no file
     */
    public static ResponseEntity<Resource> downloadLogFile(String rollingFileAppenderName) {
        final File logFile = Paths.get(getLogFilePath(rollingFileAppenderName)).toFile();
        if (!logFile.isFile()) {
            throw new WP2ResourceNotFoundException("Log file not found: %s".formatted(logFile.getAbsolutePath()));
        }
        return ResponseEntity.ok()
                .header(HttpHeaders.CONTENT_DISPOSITION, "attachment; filename=\"%s\"".formatted(logFile.getName()))
                .contentType(MediaType.APPLICATION_OCTET_STREAM).body(new FileSystemResource(logFile));
    }

    /**
     * @param rollingFileAppenderName the appender's name, the services' setting {@code log.log4j2-rolling-file-name}
     * @return the current file of that Log4j2 rolling file appender
     * @throws WP2ResourceNotFoundException when no appender has that name
     */
    public static String getLogFilePath(String rollingFileAppenderName) {
        final LoggerContext context = (LoggerContext) LogManager.getContext(false);
        final RollingFileAppender appender = context.getConfiguration().getAppender(rollingFileAppenderName);
        if (appender == null) {
            throw new WP2ResourceNotFoundException("Log appender not found: %s".formatted(rollingFileAppenderName));
        }
        return appender.getFileName();
    }
}
