/*
 * Declares the event service's diagnostics endpoints for Spring MVC and OpenAPI: a log file
 * download, and a test trigger that publishes event messages. The implementing controller supplies
 * the behaviour. Both endpoints are documented under the BearerAuth scheme.
 */
package com.brisavio.itserr.marketplace.event.bs.api;

import com.brisavio.itserr.marketplace.event.bs.enums.MessagingEventType;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;
import io.swagger.v3.oas.annotations.tags.Tag;

import org.springframework.core.io.Resource;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

@Tag(name = "Diagnostics", description = "Diagnostics API: provides endpoints used for debugging and runtime analysis.")
@SecurityRequirement(name = "BearerAuth")
public interface DiagnosticsApi {

    /**
     * Produced as an octet stream, so clients receive the log as a file download.
     */
    @Operation(summary = "Download log file", responses = {
            @ApiResponse(responseCode = "200", description = "OK") })
    @GetMapping(value = "/event/diagnostics/download-logs", produces = {
            MediaType.APPLICATION_OCTET_STREAM_VALUE })
    ResponseEntity<Resource> downloadLogs();

    /**
     * Sends the messages of one event type for a made-up event; refused (403) unless
     * event.bs.diagnostics.publish-message-enabled is true.
     */
    @Operation(summary = "Test method to send event messages", responses = {
            @ApiResponse(responseCode = "200", description = "OK"),
            @ApiResponse(responseCode = "403", description = "Disabled") })
    @GetMapping(value = "/event/diagnostics/publish-message", produces = MediaType.TEXT_PLAIN_VALUE)
    ResponseEntity<String> publishMessage(@RequestParam(name = "eventType") MessagingEventType eventType,
                                          @RequestParam(name = "name", required = false, defaultValue = "test event") String name);
}
