/*
 * Starts the Spring Boot news service, binds NewsBsConfigurationProperties from configuration and
 * scans this package and its subpackages for Feign client interfaces so they can be injected.
 */
package com.brisavio.itserr.marketplace.news.bs;

import com.brisavio.itserr.marketplace.news.bs.config.properties.NewsBsConfigurationProperties;

import io.swagger.v3.oas.annotations.OpenAPIDefinition;
import io.swagger.v3.oas.annotations.info.Info;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.cloud.openfeign.EnableFeignClients;

@SpringBootApplication
@OpenAPIDefinition(info = @Info(title = "News BS API", description = "API definition of the news Microservice", version = "1.0.1"))
@EnableConfigurationProperties(NewsBsConfigurationProperties.class)
@EnableFeignClients
public class NewsBsApplication {
    public static void main(String[] args) {
        // The annotations on this class drive the context: the OpenAPI title, description and
        // version here only change the generated API document.
        SpringApplication.run(NewsBsApplication.class, args);
    }
}
