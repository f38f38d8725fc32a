/*
 * Declares the Spring MVC mappings and OpenAPI documentation for user notifications, and the
 * implementing class picks up every route from here. Reads return localized DTOs and take an
 * optional Accept-Language header, which arrives as null when absent. Writes take JSON bodies
 * marked @Valid, so Jakarta constraints on the input DTOs are checked before the implementation
 * runs, and a failing body is rejected with a validation error. Further routes serve template and
 * placeholder lookups under /notification/notifications/templates. Every operation sits under the
 * BearerAuth security requirement in the docs.
 */
package com.brisavio.itserr.marketplace.notification.dm.api;

import com.brisavio.itserr.marketplace.core.web.exception.ErrorResponseDto;
import com.brisavio.itserr.marketplace.notification.dm.dto.InputCreateUserNotificationDto;
import com.brisavio.itserr.marketplace.notification.dm.dto.InputFindNotificationPlaceholderDto;
import com.brisavio.itserr.marketplace.notification.dm.dto.InputPatchUserNotificationDto;
import com.brisavio.itserr.marketplace.notification.dm.dto.InputPatchUserNotificationsDto;
import com.brisavio.itserr.marketplace.notification.dm.dto.OutputLocalizedUserNotificationDto;
import com.brisavio.itserr.marketplace.notification.dm.dto.OutputNotificationEmailTemplateDto;
import com.brisavio.itserr.marketplace.notification.dm.dto.OutputNotificationPlaceholderValueTemplateDto;
import com.brisavio.itserr.marketplace.notification.dm.dto.OutputNotificationTemplateDto;
import com.brisavio.itserr.marketplace.notification.dm.dto.OutputPatchUserNotificationDto;
import com.brisavio.itserr.marketplace.notification.dm.dto.OutputUserNotificationDto;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.validation.Valid;
import jakarta.validation.constraints.Positive;
import jakarta.validation.constraints.PositiveOrZero;

import java.util.List;
import java.util.UUID;

import org.springframework.data.domain.Page;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;

import static org.springframework.http.MediaType.APPLICATION_JSON_VALUE;

/**
 * The UserNotificationApi interface provides endpoints for managing user notifications.
 * It includes the following endpoints:
 *
 * <ul>
 *  <li>get '/notification/notifications': get all user notifications</li>
 *  <li>patch '/notification/notifications': patch all user notifications (read)</li>
 *  <li>get '/notification/notifications/{id}': get a specific user notification by ID</li>
 *  <li>get '/notification/internal/notifications/{id}': get a user notification by ID, for services</li>
 *  <li>post '/notification/notifications': create a new user notification</li>
 *  <li>patch '/notification/notifications/{id}': update a specific user notification by ID</li>
 *  <li>delete '/notification/notifications/{id}': delete a specific user notification by ID</li>
 * </ul>
 */
@Tag(name = "UserNotificationApi",
     description = "The UserNotificationApi API: it provides endpoints for retrieving, creating, " +
            "updating, and deleting Notifications for a user.")
@SecurityRequirement(name = "BearerAuth")
public interface UserNotificationApi {

    @Operation(summary = "find all user Notifications",
               responses = @ApiResponse(responseCode = "200", description = "OK"))
    @GetMapping(value = "/notification/notifications", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    Page<OutputLocalizedUserNotificationDto> findAll(@RequestParam(name = "read", required = false)
                                                      Boolean read,
                                                     @RequestParam(name = "archived", required = false)
                                                     Boolean archived,
                                                     @RequestParam(name = "pageNumber", required = false, defaultValue = "0")
                                                     @PositiveOrZero int number,
                                                     @RequestParam(name = "pageSize", required = false, defaultValue = "10")
                                                     @Positive int size,
                                                     @RequestHeader(name = "Accept-Language", required = false)
                                                     String acceptLanguage);

    @Operation(summary = "patch all user notifications, mark notification as read/unread",
               responses = @ApiResponse(responseCode = "204", description = "OK"))
    @PatchMapping(value = "/notification/notifications", consumes = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.NO_CONTENT)
    void patchAll(@Valid @RequestBody InputPatchUserNotificationsDto patchNotifications);

    /**
     * Looks up a single notification by UUID on the user-facing path and returns it localized
     * according to Accept-Language. An id that is not a valid UUID fails conversion before the
     * method runs. A missing notification is documented as 404 with an ErrorResponseDto body.
     * findByIdInternal shares the same response shape but uses the /internal path.
     */
    @Operation(summary = "find user notification by id",
               responses = {
                    @ApiResponse(responseCode = "200", description = "OK"),
                    @ApiResponse(responseCode = "404", description = "Not Found",
                                 content = @Content(mediaType = APPLICATION_JSON_VALUE,
                                                    schema = @Schema(implementation = ErrorResponseDto.class)))
               })
    @GetMapping(value = "/notification/notifications/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    OutputLocalizedUserNotificationDto findById(@PathVariable("id") UUID id,
                                                @RequestHeader(name = "Accept-Language", required = false)
                                                String acceptLanguage);

    /**
     * For services only (notification-bs pushes a new notification to its receiver): the same
     * lookup as findById with no owner check.
     */
    @Operation(summary = "find a user notification by id, whoever its receiver",
               responses = {
                    @ApiResponse(responseCode = "200", description = "OK"),
                    @ApiResponse(responseCode = "404", description = "Not Found",
                                 content = @Content(mediaType = APPLICATION_JSON_VALUE,
                                                    schema = @Schema(implementation = ErrorResponseDto.class)))
               })
    @GetMapping(value = "/notification/internal/notifications/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    OutputLocalizedUserNotificationDto findByIdInternal(@PathVariable("id") UUID id,
                                                        @RequestHeader(name = "Accept-Language", required = false)
                                                        String acceptLanguage);

    /**
     * Returns a list rather than a single DTO because one request can name several receivers in
     * its users field. The endpoint answers 201 Created. The body is checked against
     * InputCreateUserNotificationDto's constraints, so an empty users list or a blank type is
     * rejected before any notification is created.
     */
    @Operation(summary = "create a user notification",
               responses = @ApiResponse(responseCode = "201", description = "Created"))
    @PostMapping(value = "/notification/notifications",
                 consumes = MediaType.APPLICATION_JSON_VALUE,
                 produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.CREATED)
    List<OutputUserNotificationDto> createNotification(@Valid @RequestBody InputCreateUserNotificationDto createNotification);

    /**
     * Updates one notification's read and/or archived flags and returns the patched state with
     * status 200. Neither flag in InputPatchUserNotificationDto carries a constraint. As a result
     * a body such as {"read": true} passes validation with archived left null, and even an empty
     * {} is accepted. A missing id is documented as 404.
     */
    @Operation(summary = "patch notification by id, mark notification as read/unRead or archive/un-archive",
               responses = {
                    @ApiResponse(responseCode = "200", description = "OK"),
                    @ApiResponse(responseCode = "404", description = "Not Found",
                                 content = @Content(mediaType = APPLICATION_JSON_VALUE,
                                                    schema = @Schema(implementation = ErrorResponseDto.class)))
               })
    @PatchMapping(value = "/notification/notifications/{id}", consumes = MediaType.APPLICATION_JSON_VALUE,
                  produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    OutputPatchUserNotificationDto patchUserNotificationById(@PathVariable("id") UUID id,
                                                             @Valid @RequestBody InputPatchUserNotificationDto patchUserNotification);

    /**
     * Removes one notification by UUID and answers 204 No Content on success. Unlike the other
     * single-item routes, it declares no produces or consumes, since neither request nor response
     * has a body. A missing id is documented as 404 with an ErrorResponseDto.
     */
    @Operation(summary = "delete a user notification by id",
               responses = {
                    @ApiResponse(responseCode = "204", description = "No Content"),
                    @ApiResponse(responseCode = "404", description = "Not Found",
                                 content = @Content(mediaType = APPLICATION_JSON_VALUE,
                                                    schema = @Schema(implementation = ErrorResponseDto.class)))
               })
    @ResponseStatus(HttpStatus.NO_CONTENT)
    @DeleteMapping("/notification/notifications/{id}")
    void deleteUserNotificationById(@PathVariable("id") UUID id);

    /**
     * Returns every template registered for one notification type, given as a free-form string
     * path segment, with 404 documented for an unknown type. A request for /templates/email never
     * reaches this method with notificationType "email". Spring prefers the literal
     * /templates/email mapping of getEmailTemplates over this pattern.
     */
    @Operation(summary = "find notification templates by type",
               responses = {
                    @ApiResponse(responseCode = "200", description = "OK"),
                    @ApiResponse(responseCode = "404", description = "Not Found",
                                 content = @Content(mediaType = APPLICATION_JSON_VALUE,
                                                    schema = @Schema(implementation = ErrorResponseDto.class)))
               })
    @GetMapping(value = "/notification/notifications/templates/{notificationType}",
                produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    List<OutputNotificationTemplateDto> getTemplatesByType(@PathVariable("notificationType") String notificationType);

    /**
     * Serves the fixed /templates/email path, which takes no input and returns the email template
     * list. Only 200 is documented here, so an empty result is expected to come back as an empty
     * list rather than 404.
     */
    @Operation(summary = "find notification templates by type",
               responses = {
                    @ApiResponse(responseCode = "200", description = "OK")
               })
    @GetMapping(value = "/notification/notifications/templates/email",
                produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    List<OutputNotificationEmailTemplateDto> getEmailTemplates();

    /**
     * Uses POST although it only reads data, because the lookup criteria (valueType and
     * languageCode) travel in a validated JSON body rather than in query parameters. No consumes
     * is declared, so the request content type is not restricted by this mapping. It returns 200
     * with the matching placeholder value templates.
     */
    @Operation(summary = "find notification placeholder value templates",
               responses = {
                    @ApiResponse(responseCode = "200", description = "OK")
               })
    @PostMapping(value = "/notification/notifications/templates/placeholder/value",
                 produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    List<OutputNotificationPlaceholderValueTemplateDto>
        getNotificationPlaceholderValueTemplate(@Valid @RequestBody InputFindNotificationPlaceholderDto findPlaceholder);
}
