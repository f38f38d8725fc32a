/*
 * Declares two diagnostics endpoints: one returns a log file as raw bytes, and one loads plain
 * text into the index chosen by a Category value. Unlike the search interfaces, it has no
 * @Validated and no shared 500 response.
 */
package com.brisavio.itserr.marketplace.search.dm.api;

import com.brisavio.itserr.marketplace.search.dm.dto.OutputIngestDataDto;
import com.brisavio.itserr.marketplace.search.dm.enums.Category;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;
import io.swagger.v3.oas.annotations.tags.Tag;

import org.springframework.core.io.Resource;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@Tag(name = "Diagnostics", description = "Diagnostics API: provides endpoints used for debugging and runtime analysis.")
@SecurityRequirement(name = "BearerAuth")
public interface DiagnosticsApi {

    /**
     * Returning ResponseEntity<Resource> lets the implementation set the status and headers
     * itself, while Spring writes the resource out as application/octet-stream.
     */
    @Operation(summary = "Download log file", responses = {
            @ApiResponse(responseCode = "200", description = "OK"),
    })
    @GetMapping(path = "/search/diagnostics/download-logs", produces = MediaType.APPLICATION_OCTET_STREAM_VALUE)
    ResponseEntity<Resource> downloadLogs();
    
    /**
     * The body binds to a String and only text/plain is consumed, so a request sent as
     * application/json is refused with 415 before it reaches the method. The category path segment
     * must convert to a Category constant, or binding fails.
     */
    @Operation(summary = "Ingest data in an index represented by the category for testing purposes", responses = {
            @ApiResponse(responseCode = "200", description = "OK"),
    })
    @PostMapping(
            path = "/search/diagnostics/ingest/{category}",
            consumes = MediaType.TEXT_PLAIN_VALUE,
            produces = MediaType.APPLICATION_JSON_VALUE
    )
    ResponseEntity<OutputIngestDataDto> ingestData(@PathVariable Category category, @RequestBody String data);
}
