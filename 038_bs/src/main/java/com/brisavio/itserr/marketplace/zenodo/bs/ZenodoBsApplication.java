/*
 * Starts the Zenodo business service as a Spring Boot application. It scans this package for its
 * Feign clients and binds the zenodo.bs settings into ZenodoConfigurationProperties, whose
 * validation constraints are checked at startup.
 */
package com.brisavio.itserr.marketplace.zenodo.bs;

import com.brisavio.itserr.marketplace.zenodo.bs.config.properties.ZenodoConfigurationProperties;

import io.swagger.v3.oas.annotations.OpenAPIDefinition;
import io.swagger.v3.oas.annotations.info.Info;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.cloud.openfeign.EnableFeignClients;

@SpringBootApplication
@EnableFeignClients
@EnableConfigurationProperties(ZenodoConfigurationProperties.class)
@OpenAPIDefinition(info = @Info(title = "Zenodo Business API",
        description = "API definition of the Zenodo Business Microservice",
        version = "1.0.0"))
public class ZenodoBsApplication {

    /**
     * Hands the command-line arguments to Spring, so they can override configured properties.
     */
    public static void main(String[] args) {
        SpringApplication.run(ZenodoBsApplication.class, args);
    }

}
