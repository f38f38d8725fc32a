/*
 * Starts the Spring Boot application, whose component scan covers the packages below this one, and
 * publishes the OpenAPI title and description for the Echo Domain API.
 */
package com.brisavio.itserr.marketplace.echo.dm;

import io.swagger.v3.oas.annotations.OpenAPIDefinition;
import io.swagger.v3.oas.annotations.info.Info;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@OpenAPIDefinition(info = @Info(title = "Echo Domain API", description = "API definition of the Echo Domain Microservice", version = "1.0.0"))
@SpringBootApplication
public class EchoDmApplication {

	public static void main(final String[] args) {

		SpringApplication.run(EchoDmApplication.class, args);
	}
}
