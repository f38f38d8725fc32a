/*
 * Starts the Spring Boot application for the user favourites service. It scans for
 * @ConfigurationProperties classes and publishes an OpenAPI title and description for its
 * endpoints.
 */
package com.brisavio.itserr.marketplace.favourite.user.dm;

import io.swagger.v3.oas.annotations.OpenAPIDefinition;
import io.swagger.v3.oas.annotations.info.Info;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.context.properties.ConfigurationPropertiesScan;
import org.springframework.data.web.config.EnableSpringDataWebSupport;

import static org.springframework.data.web.config.EnableSpringDataWebSupport.PageSerializationMode.VIA_DTO;

@SpringBootApplication
@ConfigurationPropertiesScan
@EnableSpringDataWebSupport(pageSerializationMode = VIA_DTO)
@OpenAPIDefinition(info = @Info(title = "User Favourites Domain API",
        description = "API definition of the User Favourites Domain Microservice",
        version = "1.0.0"))
public class FavouriteUserDmApplication {

    public static void main(String[] args) {
        SpringApplication.run(FavouriteUserDmApplication.class, args);
    }

}
