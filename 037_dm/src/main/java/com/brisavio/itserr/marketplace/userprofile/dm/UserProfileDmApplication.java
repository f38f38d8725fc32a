/*
 * Boots the user profile service as a Spring Boot application. Component scanning starts from this
 * package, so controllers, services and converters must sit beneath it. The class annotations also
 * turn on Spring Data web support for paging and publish the OpenAPI title and version.
 */
package com.brisavio.itserr.marketplace.userprofile.dm;

import static org.springframework.data.web.config.EnableSpringDataWebSupport.PageSerializationMode.VIA_DTO;

import io.swagger.v3.oas.annotations.OpenAPIDefinition;
import io.swagger.v3.oas.annotations.info.Info;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.data.web.config.EnableSpringDataWebSupport;

/**
 * Pages are written in the VIA_DTO shape {content, page{...}} that the callers' clients read.
 */
@SpringBootApplication
@EnableSpringDataWebSupport(pageSerializationMode = VIA_DTO)
@OpenAPIDefinition(info = @Info(title = "User Profile Domain API",
        description = "API definition of the User Profile Domain Microservice",
        version = "1.0.0"))
public class UserProfileDmApplication {

    /**
     * Command-line arguments reach Spring here, so they can override configuration properties.
     */
    public static void main(String[] args) {
        SpringApplication.run(UserProfileDmApplication.class, args);
    }

}
