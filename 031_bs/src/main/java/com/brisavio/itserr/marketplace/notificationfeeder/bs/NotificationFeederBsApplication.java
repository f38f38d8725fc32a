/*
 * Starts the notification feeder service with Feign clients enabled and the notification-feeder
 * settings bound into NotificationsConfigurationProperties, which the event handlers and filters
 * read.
 */
package com.brisavio.itserr.marketplace.notificationfeeder.bs;

import com.brisavio.itserr.marketplace.notificationfeeder.bs.config.properties.NotificationsConfigurationProperties;

import io.swagger.v3.oas.annotations.OpenAPIDefinition;
import io.swagger.v3.oas.annotations.info.Info;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.cloud.openfeign.EnableFeignClients;

/**
 * The OpenAPI annotation only supplies the title, description and version shown in the generated
 * API description.
 */
@SpringBootApplication
@EnableFeignClients
@OpenAPIDefinition(info = @Info(title = "Notification Feeder BS API", description = "API definition of the Notification Feeder BS Microservice", version = "1.0.0"))
@EnableConfigurationProperties(NotificationsConfigurationProperties.class)
public class NotificationFeederBsApplication {

	public static void main(String[] args) {
		SpringApplication.run(NotificationFeederBsApplication.class, args);
	}

}
