package com.brisavio.itserr.marketplace.metrics.bs;

import io.swagger.v3.oas.annotations.OpenAPIDefinition;
import io.swagger.v3.oas.annotations.info.Info;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
@OpenAPIDefinition(
    info = @Info(
        title = "Metrics BS API",
        description = "API definition of the Metrics BS Microservice",
        version = "1.0.0"
    )
)
public class MetricsBsApplication {

    public static void main(String[] args) {
        SpringApplication.run(MetricsBsApplication.class, args);
    }

}
