/*
 * Declares the Spring MVC contract for two diagnostic GET endpoints under
 * /user-profile/diagnostics, documented with OpenAPI annotations and marked as needing bearer
 * authentication; an implementing controller supplies the behaviour.
 */
package com.brisavio.itserr.marketplace.userprofile.bs.api;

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
     * The body is a Resource served as application/octet-stream, so clients treat the response as
     * a binary download rather than rendered text.
     */
    @Operation(summary = "Download log file", responses = {
            @ApiResponse(responseCode = "200", description = "OK") })
    @GetMapping(value = "/user-profile/diagnostics/download-logs", produces = {
            MediaType.APPLICATION_OCTET_STREAM_VALUE })
    ResponseEntity<Resource> downloadLogs();
    
    /**
     * All four query parameters are optional: each flag defaults to false and the name to "item
     * name", so a bare GET passes false, false, false, "item name". The query names differ from
     * the Java names, for example isCreated binds to create.
     */
    @Operation(summary = "Test method to send user profile message", responses = {
            @ApiResponse(responseCode = "200", description = "OK") })
    @GetMapping(value = "/user-profile/diagnostics/publish-message", produces = {
            MediaType.APPLICATION_JSON_VALUE })
    ResponseEntity<String> publishMessage(@RequestParam(name = "isCreated", required = false, defaultValue = "false") boolean create,
                                                                 @RequestParam(name = "isUpdated", required = false, defaultValue = "false") boolean update,
                                                                 @RequestParam(name = "isDeleted", required = false, defaultValue = "false") boolean delete,
                                                                 @RequestParam(name = "name", required = false, defaultValue = "item name") String itemName);
}
