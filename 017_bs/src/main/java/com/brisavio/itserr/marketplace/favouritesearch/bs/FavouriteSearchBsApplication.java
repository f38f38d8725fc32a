/*
 * Starts the Spring Boot service, turns on scanning for Feign client interfaces such as the
 * data-management client, and publishes OpenAPI metadata describing the exposed endpoints.
 */
package com.brisavio.itserr.marketplace.favouritesearch.bs;

import io.swagger.v3.oas.annotations.OpenAPIDefinition;
import io.swagger.v3.oas.annotations.info.Info;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.openfeign.EnableFeignClients;

/**
 * Starting point of the spring application.
 */
@SpringBootApplication
@EnableFeignClients
@OpenAPIDefinition(info = @Info(
        title = "FavouriteSearch BS API",
        description = "API definition of the FavouriteSearch Microservice",
        version = "1.0.0"
))
public class FavouriteSearchBsApplication {
    public static void main(String[] args) {
        // Passing this class as the primary source makes component and Feign scanning start from
        // its package.
        SpringApplication.run(FavouriteSearchBsApplication.class, args);
    }
}
