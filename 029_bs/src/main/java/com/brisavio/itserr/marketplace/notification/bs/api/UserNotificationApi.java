/*
 * Declares the HTTP contract of the user-notification endpoints; Spring applies request mappings
 * declared on an interface to the controller implementing it. Creation takes one batch request and
 * returns the created notifications, while the patch and delete calls act on single or all
 * notifications of the caller and return no body, except patchById. The Swagger annotations only
 * describe responses for the OpenAPI document; the status on success comes from @ResponseStatus,
 * or is 200 where none is given.
 */
package com.brisavio.itserr.marketplace.notification.bs.api;

import com.brisavio.itserr.marketplace.core.web.exception.ErrorResponseDto;
import com.brisavio.itserr.marketplace.notification.bs.client.dto.InputCreateUserNotificationDto;
import com.brisavio.itserr.marketplace.notification.bs.client.dto.InputPatchUserNotificationDto;
import com.brisavio.itserr.marketplace.notification.bs.client.dto.InputPatchUserNotificationsDto;
import com.brisavio.itserr.marketplace.notification.bs.client.dto.OutputPatchUserNotificationDto;
import com.brisavio.itserr.marketplace.notification.bs.client.dto.OutputUserNotificationDto;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.validation.Valid;

import java.util.List;
import java.util.UUID;

import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.ResponseStatus;

import static org.springframework.http.MediaType.APPLICATION_JSON_VALUE;

/**
 * The UserNotificationApi interface provides endpoints for managing user notifications:
 *
 * <ul>
 *  <li>post '/notification/notifications': create a notification for each given user (notification-feeder)</li>
 *  <li>patch '/notification/notifications': patch all notifications of the caller (read)</li>
 *  <li>patch '/notification/notifications/{id}': patch a notification of the caller</li>
 *  <li>delete '/notification/notifications/{id}': delete a notification of the caller</li>
 * </ul>
 * The caller's notifications are listed and read at notification-dm.
 */
@Tag(name = "UserNotificationApi",
     description = "The UserNotificationApi API: it provides endpoints for creating, updating and deleting Notifications for a user.")
@SecurityRequirement(name = "BearerAuth")
public interface UserNotificationApi {

    @Operation(summary = "create a user notification for each user, e-mailed to those who consent",
               responses = @ApiResponse(responseCode = "201", description = "Created"))
    @PostMapping(value = "/notification/notifications", consumes = MediaType.APPLICATION_JSON_VALUE,
                 produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.CREATED)
    List<OutputUserNotificationDto> create(@Valid @RequestBody InputCreateUserNotificationDto request,
                                           @RequestHeader(name = "Accept-Language", required = false) String acceptLanguage);

    /**
     * Returns 204 with no body; it consumes JSON only, so a request with another content type is
     * refused with 415 before the method is called.
     */
    @Operation(summary = "patch all user notifications, mark notification as read/unread",
               responses = @ApiResponse(responseCode = "204", description = "No Content"))
    @PatchMapping(value = "/notification/notifications", consumes = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.NO_CONTENT)
    void patchAll(@Valid @RequestBody InputPatchUserNotificationsDto request);

    @Operation(summary = "patch notification by id, mark notification as read/unRead or archive/un-archive",
               responses = {
                    @ApiResponse(responseCode = "200", description = "OK"),
                    @ApiResponse(responseCode = "404", description = "Not Found",
                                 content = @Content(mediaType = APPLICATION_JSON_VALUE,
                                                    schema = @Schema(implementation = ErrorResponseDto.class)))
               })
    @PatchMapping(value = "/notification/notifications/{id}", consumes = MediaType.APPLICATION_JSON_VALUE,
                  produces = MediaType.APPLICATION_JSON_VALUE)
    OutputPatchUserNotificationDto patchById(@PathVariable("id") UUID id,
                                             @Valid @RequestBody InputPatchUserNotificationDto request);

    /**
     * Takes no body, so it declares no consumes; the id must parse as a UUID, and success answers
     * 204 with an empty body.
     */
    @Operation(summary = "delete a user notification by id",
               responses = {
                    @ApiResponse(responseCode = "204", description = "No Content"),
                    @ApiResponse(responseCode = "404", description = "Not Found",
                                 content = @Content(mediaType = APPLICATION_JSON_VALUE,
                                                    schema = @Schema(implementation = ErrorResponseDto.class)))
               })
    @DeleteMapping("/notification/notifications/{id}")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    void deleteById(@PathVariable("id") UUID id);
}
