/*
 * Starts a Spring Boot application that also runs a Spring Boot Admin server and publishes OpenAPI
 * metadata describing its HTTP API.
 */
package com.brisavio.itserr.marketplace.springbootadmin.bs;

import de.codecentric.boot.admin.server.config.EnableAdminServer;

import io.swagger.v3.oas.annotations.OpenAPIDefinition;
import io.swagger.v3.oas.annotations.info.Info;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * Component scanning starts from this package, so controllers in subpackages such as api are
 * found.
 */
@SpringBootApplication
@OpenAPIDefinition(
    info = @Info(
        title = "SpringBootAdmin BS API",
        description = "API definition of the SpringBootAdmin Microservice",
        version = "1.0.0"
    )
)
@EnableAdminServer
public class SpringBootAdminBsApplication {

  public static void main(String[] args) {
    SpringApplication.run(SpringBootAdminBsApplication.class, args);
  }
}
