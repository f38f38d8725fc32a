/*
 * Starts the Spring Boot service for user profiles, turning on Feign clients, binding
 * UserProfileBsConfigurationProperties from the configuration and describing the API for OpenAPI.
 */
package com.brisavio.itserr.marketplace.userprofile.bs;

import com.brisavio.itserr.marketplace.userprofile.bs.config.properties.UserProfileBsConfigurationProperties;

import io.swagger.v3.oas.annotations.OpenAPIDefinition;
import io.swagger.v3.oas.annotations.info.Info;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.cloud.openfeign.EnableFeignClients;

@SpringBootApplication
@EnableFeignClients
@EnableConfigurationProperties(UserProfileBsConfigurationProperties.class)
@OpenAPIDefinition(info = @Info(title = "User Profile Business API",
        description = "API definition of the User Profile Business Microservice",
        version = "1.0.0"))
public class UserProfileBsApplication {

    /**
     * Boots the context with the command-line arguments; controllers, listeners and Feign clients
     * are found by scanning from this class's package downward.
     */
    public static void main(String[] args) {
        SpringApplication.run(UserProfileBsApplication.class, args);
    }

}
