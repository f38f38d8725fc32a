/*
 * Declares the HTTP calls this service makes to the notification data service, and Spring Cloud
 * OpenFeign generates the implementation at runtime from the annotations. The methods read,
 * create, update and delete user notifications, and read the templates those notifications are
 * built from. Every path is resolved against the notification-dm.base-url property.
 */
package com.brisavio.itserr.marketplace.notification.bs.client;

import com.brisavio.itserr.marketplace.notification.bs.client.dto.InputCreateUserNotificationDto;
import com.brisavio.itserr.marketplace.notification.bs.client.dto.InputFindNotificationPlaceholderDto;
import com.brisavio.itserr.marketplace.notification.bs.client.dto.InputPatchUserNotificationDto;
import com.brisavio.itserr.marketplace.notification.bs.client.dto.InputPatchUserNotificationsDto;
import com.brisavio.itserr.marketplace.notification.bs.client.dto.OutputLocalizedUserNotificationDto;
import com.brisavio.itserr.marketplace.notification.bs.client.dto.OutputNotificationEmailTemplateDto;
import com.brisavio.itserr.marketplace.notification.bs.client.dto.OutputNotificationPlaceholderValueTemplateDto;
import com.brisavio.itserr.marketplace.notification.bs.client.dto.OutputNotificationTemplateDto;
import com.brisavio.itserr.marketplace.notification.bs.client.dto.OutputPatchUserNotificationDto;
import com.brisavio.itserr.marketplace.notification.bs.client.dto.OutputUserNotificationDto;

import jakarta.validation.Valid;

import java.util.List;
import java.util.UUID;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.lang.NonNull;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.ResponseStatus;

@FeignClient(name = "notification-dm", url = "${notification-dm.base-url}")
public interface NotificationDmClient {
	
	/**
	 * Returns one notification localized for the Accept-Language value. The header is not
	 * required, so null may be passed.
	 */
	@GetMapping(value = "/notification/notifications/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
	OutputLocalizedUserNotificationDto findById(@PathVariable("id") UUID id, @RequestHeader(name = "Accept-Language", required = false) String acceptLanguage);
	
	/**
	 * Returns a list rather than a single item because the input can name several recipients.
	 */
	@PostMapping(value = "/notification/notifications", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
	List<OutputUserNotificationDto> create(@Valid @RequestBody InputCreateUserNotificationDto input, @RequestHeader(name = "Accept-Language", required = false) String acceptLanguage);
	
	/**
	 * Patches several notifications in one request. The call returns no body, so the caller gets
	 * no per-item result.
	 */
	@PatchMapping(value = "/notification/notifications", consumes = MediaType.APPLICATION_JSON_VALUE)
	void patchAll(@Valid @RequestBody InputPatchUserNotificationsDto input);
	
	/**
	 * Patches a single notification by id and, unlike patchAll, returns the response body.
	 */
	@PatchMapping(value = "/notification/notifications/{id}", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
	OutputPatchUserNotificationDto patchById(@NonNull @PathVariable("id") UUID id, @Valid @RequestBody InputPatchUserNotificationDto input);
	
	/**
	 * Returns nothing, so success shows only as the absence of an error. Feign's default error
	 * decoder throws on a non-2xx status.
	 */
	@DeleteMapping(value = "/notification/notifications/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
	void deleteById(@NonNull @PathVariable("id") UUID id);
	
	/**
	 * The type is sent as a path segment, for example catalog-item-event-created builds
	 * /notification/notifications/templates/catalog-item-event-created. Passing "email" builds the
	 * same URL as getEmailTemplates.
	 */
	@GetMapping(value = "/notification/notifications/templates/{notificationType}", produces = MediaType.APPLICATION_JSON_VALUE)
	List<OutputNotificationTemplateDto> getMessageTemplatesByType(@NonNull @PathVariable("notificationType") String notificationType);
	
	@GetMapping(value = "/notification/notifications/templates/email", produces = MediaType.APPLICATION_JSON_VALUE)
	List<OutputNotificationEmailTemplateDto> getEmailTemplates();
	
	/**
	 * Uses POST with a body to carry the value type and language code for this lookup.
	 */
	@PostMapping(value = "/notification/notifications/templates/placeholder/value", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	List<OutputNotificationPlaceholderValueTemplateDto> getNotificationPlaceholderValueTemplate(@Valid @RequestBody InputFindNotificationPlaceholderDto input);
	
}
