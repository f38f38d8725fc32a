/*
 * Starts the event domain service as a Spring Boot application, with Spring Data web support
 * enabled and OpenAPI metadata naming the API.
 */
package com.brisavio.itserr.marketplace.event.dm;

import static org.springframework.data.web.config.EnableSpringDataWebSupport.PageSerializationMode.VIA_DTO;

import io.swagger.v3.oas.annotations.OpenAPIDefinition;
import io.swagger.v3.oas.annotations.info.Info;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.data.web.config.EnableSpringDataWebSupport;

/**
 * Pages are written in the VIA_DTO shape {content, page{...}} that event-bs reads.
 */
@SpringBootApplication
@EnableSpringDataWebSupport(pageSerializationMode = VIA_DTO)
@OpenAPIDefinition(info = @Info(title = "Event Domain API",
        description = "API definition of the Event Domain Microservice",
        version = "1.0.0"))
public class EventDmApplication {

    /**
     * SpringApplication.run builds the context from this class's annotations, and passing args
     * through lets command-line properties override configuration.
     */
    public static void main(String[] args) {
        SpringApplication.run(EventDmApplication.class, args);
    }

}
