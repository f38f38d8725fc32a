/*
 * Serves this service's log file for download: the file name comes from configuration and
 * LogFileUtils.downloadLogFile builds the response, which is returned unchanged.
 */
package com.brisavio.itserr.marketplace.favouritesearch.dm.controller;

import com.brisavio.itserr.marketplace.core.web.utils.LogFileUtils;
import com.brisavio.itserr.marketplace.favouritesearch.dm.api.DiagnosticsApi;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.Resource;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@RestController
public class DiagnosticsController implements DiagnosticsApi {

    /**
     * The placeholder has no default, so the context fails to start when
     * log.log4j2-rolling-file-name is not set.
     */
    @Value("${log.log4j2-rolling-file-name}")
    private String log4j2RollingFileName;

    @Override
    public ResponseEntity<Resource> downloadLogs() {
        log.debug("call to DiagnosticsController - downloadLogs");
        return LogFileUtils.downloadLogFile(log4j2RollingFileName);
    }
}
