/*
 * Calls the internal notification lookup of the same data service. It is kept apart from
 * NotificationDmClient so that ServiceTokenFeignConfiguration applies only to these requests.
 */
package com.brisavio.itserr.marketplace.notification.bs.client;

import com.brisavio.itserr.marketplace.core.web.security.jwt.ServiceTokenFeignConfiguration;
import com.brisavio.itserr.marketplace.notification.bs.client.dto.OutputLocalizedUserNotificationDto;

import java.util.UUID;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestHeader;

/**
 * Shares the base URL property with NotificationDmClient but needs its own client name, because
 * Feign keeps a separate context and configuration for each name.
 */
@FeignClient(name = "notification-dm-internal", url = "${notification-dm.base-url}",
		configuration = ServiceTokenFeignConfiguration.class)
public interface NotificationInternalDmClient {
	
	/**
	 * Has the same signature and response type as NotificationDmClient.findById but calls the
	 * internal path.
	 */
	@GetMapping(value = "/notification/internal/notifications/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
	OutputLocalizedUserNotificationDto findById(@PathVariable("id") UUID id, @RequestHeader(name = "Accept-Language", required = false) String acceptLanguage);
	
}
