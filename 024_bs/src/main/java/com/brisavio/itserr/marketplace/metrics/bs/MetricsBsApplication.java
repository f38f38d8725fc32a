/*
 * Starts the metrics business service as a Spring Boot application. It turns on Feign HTTP clients
 * only for the three listed client interfaces (metric, user profile and catalog item) and
 * publishes an OpenAPI description of the service's endpoints.
 */
package com.brisavio.itserr.marketplace.metrics.bs;

import com.brisavio.itserr.marketplace.catalog.bs.client.ItemClient;
import com.brisavio.itserr.marketplace.metrics.bs.client.MetricDmClient;
import com.brisavio.itserr.marketplace.metrics.bs.client.UserProfileDmClient;

import io.swagger.v3.oas.annotations.OpenAPIDefinition;
import io.swagger.v3.oas.annotations.info.Info;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.openfeign.EnableFeignClients;

@SpringBootApplication
@EnableFeignClients(clients = {MetricDmClient.class, UserProfileDmClient.class, ItemClient.class})
@OpenAPIDefinition(
    info = @Info(
        title = "Metrics BS API",
        description = "API definition of the Metrics BS Microservice",
        version = "1.0.0"
    )
)
public class MetricsBsApplication {

    // Hands the command-line arguments to Spring, which builds the context, including the listed
    // Feign clients, before serving requests.
    public static void main(String[] args) {
        SpringApplication.run(MetricsBsApplication.class, args);
    }

}
