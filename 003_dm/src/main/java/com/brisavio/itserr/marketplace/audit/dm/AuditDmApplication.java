/*
 * Starts the Spring Boot audit service, with component scanning rooted at this package. It has
 * Spring Data web support serialize returned Page objects through a stable DTO shape instead of
 * the raw Page implementation, and publishes OpenAPI title and version metadata.
 */
package com.brisavio.itserr.marketplace.audit.dm;

import io.swagger.v3.oas.annotations.OpenAPIDefinition;
import io.swagger.v3.oas.annotations.info.Info;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.data.web.config.EnableSpringDataWebSupport;

/**
 * The type Audit dm application.
 */
@SpringBootApplication
@EnableSpringDataWebSupport(
        pageSerializationMode = EnableSpringDataWebSupport.PageSerializationMode.VIA_DTO
)
@OpenAPIDefinition(info = @Info(title = "Audit DM API",
        description = "API definition of the Audit Microservice",
        version = "1.0.1"))
public class AuditDmApplication {

    /**
     * The entry point of application.
     *
     * @param args the input arguments
     */
    public static void main(String[] args) {
        // Builds and refreshes the application context, passing command-line arguments on so they
        // can override configuration properties.
        SpringApplication.run(AuditDmApplication.class, args);
    }
}
