/*
 * Declares the diagnostics endpoints of the metadata business service: a log file download and a
 * trigger that publishes a test metadata event. For the trigger, eventType may be left out, and
 * name falls back to "item name". An implementing controller supplies the behaviour.
 */
package com.brisavio.itserr.marketplace.metadata.bs.api;

import com.brisavio.itserr.marketplace.metadata.bs.enums.EventType;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;
import io.swagger.v3.oas.annotations.tags.Tag;

import org.springframework.core.io.Resource;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * This annotation only records the bearer scheme in the OpenAPI description; it does not enforce
 * authentication by itself.
 */
@Tag(name = "Diagnostics", description = "Diagnostics API: provides endpoints used for debugging and runtime analysis.")
@SecurityRequirement(name = "BearerAuth")
public interface DiagnosticsApi {

    /**
     * The file is produced as application/octet-stream, so clients receive it as raw bytes.
     */
    @Operation(summary = "Download log file", responses = {
            @ApiResponse(responseCode = "200", description = "OK") })
    @GetMapping(value = "/metadata/diagnostics/download-logs", produces = {
            MediaType.APPLICATION_OCTET_STREAM_VALUE })
    ResponseEntity<Resource> downloadLogs();

    /**
     * Publishes a test metadata event of the given type for a test item of the given name (DELETED
     * only for a name published before); 403 when metadata.bs.diagnostics.publish-message-enabled is off.
     */
    @Operation(summary = "Test method to send a metadata message", responses = {
            @ApiResponse(responseCode = "200", description = "OK") })
    @GetMapping(value = "/metadata/diagnostics/publish-message", produces = MediaType.TEXT_PLAIN_VALUE)
    ResponseEntity<String> publishMessage(@RequestParam(name = "eventType", required = false) EventType eventType,
                                          @RequestParam(name = "name", required = false, defaultValue = "item name") String name);
}
