/*
 * Starts the Spring Boot service that hosts the search endpoints and Feign clients, and publishes
 * an OpenAPI title, description and version for its API.
 */
package com.brisavio.itserr.marketplace.search.bs;

import com.brisavio.itserr.marketplace.search.bs.config.properties.SearchBsConfigurationProperties;

import io.swagger.v3.oas.annotations.OpenAPIDefinition;
import io.swagger.v3.oas.annotations.info.Info;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.context.properties.EnableConfigurationProperties;

/** Main class for the Search BS. */
@SpringBootApplication
@OpenAPIDefinition(info = @Info(
  title = "Search BS API",
  description = "API definition of the Search BS Microservice",
  version = "1.0.0"
))
@EnableConfigurationProperties({
  // Registering this class binds it from the application configuration and makes it available for
  // injection without it being annotated as a component.
  SearchBsConfigurationProperties.class
  })
public class SearchBsApplication {

  public static void main(final String[] args) {
    SpringApplication.run(SearchBsApplication.class, args);
  }
}
