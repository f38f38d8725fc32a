/*
 * Boots the institutional-page Spring Boot service, publishes its OpenAPI title and version, and
 * makes Spring Data serialize returned Page objects through a stable DTO shape instead of the raw
 * page implementation.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm;

import static org.springframework.data.web.config.EnableSpringDataWebSupport.PageSerializationMode.VIA_DTO;

import io.swagger.v3.oas.annotations.OpenAPIDefinition;
import io.swagger.v3.oas.annotations.info.Info;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.data.web.config.EnableSpringDataWebSupport;

@SpringBootApplication
@OpenAPIDefinition(info = @Info(title = "InstitutionalPage DM API",
                                description = "API definition of the InstitutionalPage Microservice",
                                version = "1.0.0"))
@EnableSpringDataWebSupport(pageSerializationMode = VIA_DTO)
public class InstitutionalPageDmApplication {

    public static void main(String[] args) {
        // Component scanning starts from this class's package, so controllers and other beans must
        // live beneath it to be found.
        SpringApplication.run(InstitutionalPageDmApplication.class, args);
    }

}
