package com.brisavio.itserr.marketplace.metrics.feeder.controller;

import com.brisavio.itserr.marketplace.core.web.exception.WP2ResourceNotFoundException;
import com.brisavio.itserr.marketplace.metrics.feeder.api.DiagnosticsApi;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;

import lombok.extern.slf4j.Slf4j;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.RollingFileAppender;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@RestController
public class DiagnosticsController implements DiagnosticsApi {

    /**
     * This names the Log4j2 rolling file appender whose current file downloadLogs serves.
     */
    @Value("${log.log4j2-rolling-file-name}")
    private String log4j2RollingFileName;

    @Override
    public ResponseEntity<Resource> downloadLogs() {
        log.debug("call to DiagnosticsController - downloadLogs");
        final LoggerContext context = (LoggerContext) LogManager.getContext(false);
        final RollingFileAppender appender = context.getConfiguration().getAppender(log4j2RollingFileName);
        Path filePath = Paths.get(appender.getFileName());
        File logFile = filePath.toFile();
        if (!logFile.exists() || !logFile.isFile()) {
            throw new WP2ResourceNotFoundException("Log file not found: %s".formatted(logFile.getAbsolutePath()));
        }
        return ResponseEntity.ok()
                .header(HttpHeaders.CONTENT_DISPOSITION, "attachment; filename=\"%s\"".formatted(logFile.getName()))
                .contentType(MediaType.APPLICATION_OCTET_STREAM).body(new FileSystemResource(logFile));
    }

}
