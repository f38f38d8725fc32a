/*
 * Starts the favourite-user business service with Spring Boot auto-configuration, scanning for
 * configuration-properties classes, enabling Feign client interfaces, and setting the title,
 * description and version shown in the generated OpenAPI document.
 */
package com.brisavio.itserr.marketplace.favourite.user.bs;

import io.swagger.v3.oas.annotations.OpenAPIDefinition;
import io.swagger.v3.oas.annotations.info.Info;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.context.properties.ConfigurationPropertiesScan;
import org.springframework.cloud.openfeign.EnableFeignClients;

@SpringBootApplication
@ConfigurationPropertiesScan
@EnableFeignClients
@OpenAPIDefinition(info = @Info(title = "User Favourites Business API",
        description = "API definition of the User Favourites Business Microservice",
        version = "1.0.0"))
public class FavouriteUserBsApplication {

    public static void main(String[] args) {
        SpringApplication.run(FavouriteUserBsApplication.class, args);
    }
}
