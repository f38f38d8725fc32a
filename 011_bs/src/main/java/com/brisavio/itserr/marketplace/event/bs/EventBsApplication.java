/*
 * Starts the event business service as a Spring Boot application and wires its outbound
 * dependencies. It binds EventBsConfigurationProperties, registers the five listed Feign
 * interfaces as HTTP client beans, pulls in the messaging configuration from the audit module, and
 * publishes OpenAPI metadata for the service's own endpoints.
 */
package com.brisavio.itserr.marketplace.event.bs;

import com.brisavio.itserr.marketplace.audit.dm.client.MessagingDmClient;
import com.brisavio.itserr.marketplace.audit.dm.config.MessagingConfiguration;
import com.brisavio.itserr.marketplace.event.bs.client.InstitutionalPageBsClient;
import com.brisavio.itserr.marketplace.event.bs.client.UserProfileDmClient;
import com.brisavio.itserr.marketplace.event.bs.client.WorkspaceBsClient;
import com.brisavio.itserr.marketplace.event.bs.configuration.properties.EventBsConfigurationProperties;
import com.brisavio.itserr.marketplace.event.dm.client.EventDmClient;

import io.swagger.v3.oas.annotations.OpenAPIDefinition;
import io.swagger.v3.oas.annotations.info.Info;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.Import;

@SpringBootApplication
@OpenAPIDefinition(info = @Info(
        title = "Event BS API",
        description = "API definition of the event Microservice",
        version = "1.0.1"))
@EnableConfigurationProperties(EventBsConfigurationProperties.class)
@EnableFeignClients(clients = {EventDmClient.class, UserProfileDmClient.class, InstitutionalPageBsClient.class,
        WorkspaceBsClient.class, MessagingDmClient.class})
@Import(MessagingConfiguration.class)
public class EventBsApplication {

  public static void main(String[] args) {
    // Boots the context with this class as the configuration source, passing command-line
    // arguments through as property overrides.
    SpringApplication.run(EventBsApplication.class, args);
  }
}
