/*
 * Starts the service through Spring Boot; the annotations turn on auto-configuration and component
 * scanning from this package down, and give the generated OpenAPI document its title, description
 * and version.
 */
package com.brisavio.itserr.marketplace.favouritesearch.dm;

import io.swagger.v3.oas.annotations.OpenAPIDefinition;
import io.swagger.v3.oas.annotations.info.Info;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
@OpenAPIDefinition(info =
        @Info(title = "FavouriteSearch DM API", description = "API definition of the FavouriteSearch Microservice", version = "1.0.0")
)
public class FavouriteSearchDmApplication {
    public static void main(String[] args) {
        SpringApplication.run(FavouriteSearchDmApplication.class, args);
    }
}
