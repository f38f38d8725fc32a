/*
 * Starts the news microservice as a Spring Boot application, publishes OpenAPI title and version
 * metadata, and makes Spring Data serialize returned Page results as a content list plus a
 * separate page-metadata object.
 */
package com.brisavio.itserr.marketplace.news.dm;

import io.swagger.v3.oas.annotations.OpenAPIDefinition;
import io.swagger.v3.oas.annotations.info.Info;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.data.web.config.EnableSpringDataWebSupport;

@SpringBootApplication
@OpenAPIDefinition(info = @Info(
    title = "News DM API",
    description = "API definition of the news Microservice",
    version = "1.0.1"))
@EnableSpringDataWebSupport(pageSerializationMode = EnableSpringDataWebSupport.PageSerializationMode.VIA_DTO)
public class NewsDmApplication {

  /**
   * Hands the command-line arguments to Spring Boot, which builds the context and starts the
   * embedded server.
   */
  public static void main(final String[] args) {
    SpringApplication.run(NewsDmApplication.class, args);
  }

}
