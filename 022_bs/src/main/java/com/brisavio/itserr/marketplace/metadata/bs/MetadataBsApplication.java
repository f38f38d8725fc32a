/*
 * Starts the metadata business service as a Spring Boot application that reaches other services
 * through Feign clients and binds MetadataBsConfigurationProperties from configuration.
 */
package com.brisavio.itserr.marketplace.metadata.bs;

import com.brisavio.itserr.marketplace.metadata.bs.config.MetadataBsConfigurationProperties;

import io.swagger.v3.oas.annotations.OpenAPIDefinition;
import io.swagger.v3.oas.annotations.info.Info;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.cloud.openfeign.EnableFeignClients;

@SpringBootApplication
@EnableFeignClients
@EnableConfigurationProperties(MetadataBsConfigurationProperties.class)
@OpenAPIDefinition(info = @Info(title = "Metadata Business API",
        description = "API definition of the Metadata Business Microservice",
        version = "1.0.0"))
public class MetadataBsApplication {

    public static void main(String[] args) {
        SpringApplication.run(MetadataBsApplication.class, args);
    }

}
