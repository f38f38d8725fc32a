/*
 * Starts the metrics feeder Spring Boot service. It binds MetricsFeederConfigurationProperties,
 * creates a Feign proxy for MetricsBsClient alone, and publishes the given OpenAPI title,
 * description and version.
 */
package com.brisavio.itserr.marketplace.metrics.feeder;

import com.brisavio.itserr.marketplace.metrics.feeder.client.MetricsBsClient;
import com.brisavio.itserr.marketplace.metrics.feeder.config.properties.MetricsFeederConfigurationProperties;

import io.swagger.v3.oas.annotations.OpenAPIDefinition;
import io.swagger.v3.oas.annotations.info.Info;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.cloud.openfeign.EnableFeignClients;

/**
 * Listing the client explicitly makes Feign register only MetricsBsClient rather than scanning
 * packages for client interfaces.
 */
@SpringBootApplication
@EnableConfigurationProperties(MetricsFeederConfigurationProperties.class)
@EnableFeignClients(clients = MetricsBsClient.class)
@OpenAPIDefinition(
    info = @Info(
        title = "Metrics Feeder API",
        description = "API definition of the Metrics Feeder Microservice",
        version = "1.0.0"
    )
)
public class MetricsFeederApplication {

    public static void main(String[] args) {
        SpringApplication.run(MetricsFeederApplication.class, args);
    }

}
