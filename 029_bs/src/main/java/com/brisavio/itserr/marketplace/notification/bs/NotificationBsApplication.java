/*
 * Starts the notification business service as a Spring Boot application. It turns on async method
 * execution, scans for Feign client interfaces such as those in the client package, publishes
 * OpenAPI metadata and binds the WebSocket CORS settings from configuration.
 */
package com.brisavio.itserr.marketplace.notification.bs;

import com.brisavio.itserr.marketplace.notification.bs.websocket.configuration.properties.WebSocketCORSConfigurationProperties;

import io.swagger.v3.oas.annotations.OpenAPIDefinition;
import io.swagger.v3.oas.annotations.info.Info;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.scheduling.annotation.EnableAsync;

@SpringBootApplication
@EnableAsync
@EnableFeignClients
@OpenAPIDefinition(info = @Info(title = "Notification BS API", description = "API definition of the Notification BS Microservice", version = "1.0.0"))
@EnableConfigurationProperties(WebSocketCORSConfigurationProperties.class)
public class NotificationBsApplication {

	/**
	 * Hands control to Spring Boot, which builds the context from the annotations on this class.
	 * Command-line arguments can override configuration values.
	 */
	public static void main(String[] args) {
		SpringApplication.run(NotificationBsApplication.class, args);
	}

}
