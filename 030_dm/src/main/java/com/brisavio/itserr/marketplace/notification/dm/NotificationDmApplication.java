/*
 * Starts the notification-dm Spring Boot application with caching turned on, OpenAPI metadata
 * published and TemplateCacheConfigurationProperties bound so template cache settings can be
 * injected.
 */
package com.brisavio.itserr.marketplace.notification.dm;

import com.brisavio.itserr.marketplace.notification.dm.configuration.property.TemplateCacheConfigurationProperties;

import io.swagger.v3.oas.annotations.OpenAPIDefinition;
import io.swagger.v3.oas.annotations.info.Info;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.cache.annotation.EnableCaching;

@SpringBootApplication
@EnableCaching
@OpenAPIDefinition(info = @Info(title = "Notification DM API", description = "API definition of the Notification DM Microservice", version = "1.0.0"))
@EnableConfigurationProperties(TemplateCacheConfigurationProperties.class)
public class NotificationDmApplication {

	public static void main(String[] args) {
		SpringApplication.run(NotificationDmApplication.class, args);
	}

}
