/*
 * Starts the label data manager as a Spring Boot application, binds LabelProperties from
 * configuration and declares the title and version shown in its OpenAPI description.
 */
package com.brisavio.itserr.marketplace.label.dm;

import com.brisavio.itserr.marketplace.label.dm.config.LabelProperties;

import io.swagger.v3.oas.annotations.OpenAPIDefinition;
import io.swagger.v3.oas.annotations.info.Info;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.context.properties.EnableConfigurationProperties;

@SpringBootApplication
@EnableConfigurationProperties(LabelProperties.class)
@OpenAPIDefinition(info = @Info(title = "Label DM API", description = "API definition of the Label Microservice", version = "1.0.0"))
public class LabelDmApplication {

  public static void main(String[] args) {
    // Spring turns the command-line arguments into a property source, so they can override
    // configured values.
    SpringApplication.run(LabelDmApplication.class, args);
  }
}
