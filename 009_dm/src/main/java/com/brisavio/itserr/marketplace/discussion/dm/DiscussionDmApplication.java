/*
 * Boots the discussion management service as a Spring Boot application and publishes OpenAPI
 * metadata naming its title, description and version for generated API docs.
 */
package com.brisavio.itserr.marketplace.discussion.dm;

import io.swagger.v3.oas.annotations.OpenAPIDefinition;
import io.swagger.v3.oas.annotations.info.Info;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
@OpenAPIDefinition(info = @Info(
		title       = "Discussion Domain Management API",
		description = "API for managing discussions in the ITSERR marketplace",
		version     = "1.0.0"
))
public class DiscussionDmApplication {

	public static void main(String[] args) {
		// Hands the command-line arguments to Spring.
		SpringApplication.run(DiscussionDmApplication.class, args);
	}

}
