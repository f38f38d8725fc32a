/*
 * Declares a Feign client that posts a create-notification request as JSON to a remote
 * notification service and reads back a list of notification DTOs; Spring Cloud OpenFeign builds
 * the implementation at runtime.
 */
package com.brisavio.itserr.marketplace.notificationfeeder.bs.client;

import com.brisavio.itserr.marketplace.core.web.security.jwt.ServiceTokenFeignConfiguration;
import com.brisavio.itserr.marketplace.notificationfeeder.bs.client.dto.InputCreateUserNotificationDto;
import com.brisavio.itserr.marketplace.notificationfeeder.bs.client.dto.OutputUserNotificationDto;

import jakarta.validation.Valid;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * The base URL is resolved from the notification-bs.base-url property, and the listed
 * configuration class customizes each request this client sends.
 */
@FeignClient(name = "notification-bs", url = "${notification-bs.base-url}",
    configuration = ServiceTokenFeignConfiguration.class)
public interface NotificationBsClient {

  /**
   * The path is relative to the configured base URL, and the response body is decoded from JSON
   * into the output DTO list.
   */
  @PostMapping(
      value = "/notification/notifications",
      consumes = MediaType.APPLICATION_JSON_VALUE,
      produces = MediaType.APPLICATION_JSON_VALUE)
  List<OutputUserNotificationDto> create(@Valid @RequestBody InputCreateUserNotificationDto request);
}
