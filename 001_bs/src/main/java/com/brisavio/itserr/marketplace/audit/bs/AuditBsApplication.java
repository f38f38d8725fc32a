/*
 * Boots the audit business service as a Spring Boot application. At startup it binds and validates
 * the audit.bs properties, creates the AuditDmClient Feign client and publishes OpenAPI metadata
 * for the generated API docs.
 */
package com.brisavio.itserr.marketplace.audit.bs;

import com.brisavio.itserr.marketplace.audit.bs.configuration.properties.AuditBsConfigurationProperties;
import com.brisavio.itserr.marketplace.audit.dm.client.AuditDmClient;

import io.swagger.v3.oas.annotations.OpenAPIDefinition;
import io.swagger.v3.oas.annotations.info.Info;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.cloud.openfeign.EnableFeignClients;

@SpringBootApplication
@OpenAPIDefinition(info = @Info(title = "Audit BS API", description = "API definition of the Audit Microservice", version = "1.0.1")
)
@EnableConfigurationProperties({AuditBsConfigurationProperties.class})
@EnableFeignClients(clients = AuditDmClient.class)
public class AuditBsApplication {

    public static void main(String[] args) {
        SpringApplication.run(AuditBsApplication.class, args);
    }

}
