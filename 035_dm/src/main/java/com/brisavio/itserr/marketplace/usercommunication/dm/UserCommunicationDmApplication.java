/*
 * Starts the Spring Boot application with Boot's servlet security auto-configuration switched off,
 * Feign HTTP clients enabled, Spring Data page results serialized through DTOs, three property
 * classes bound from configuration, and title and version metadata for the generated OpenAPI
 * document.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm;

import com.brisavio.itserr.marketplace.usercommunication.dm.configuration.properties.RabbitMQMessagingClientProperties;
import com.brisavio.itserr.marketplace.usercommunication.dm.configuration.properties.UserCommunicationSecurityProperties;
import com.brisavio.itserr.marketplace.usercommunication.dm.configuration.properties.WebSocketConfigurationProperties;

import io.swagger.v3.oas.annotations.OpenAPIDefinition;
import io.swagger.v3.oas.annotations.info.Info;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.security.servlet.SecurityAutoConfiguration;
import org.springframework.boot.autoconfigure.security.servlet.SecurityFilterAutoConfiguration;
import org.springframework.boot.autoconfigure.security.servlet.UserDetailsServiceAutoConfiguration;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.data.web.config.EnableSpringDataWebSupport;

/**
 * Excluding these three auto-configurations stops Spring Boot from installing its default security
 * filter chain and its generated in-memory user, so request security rests on whatever the
 * application configures itself.
 */
@SpringBootApplication(exclude = {
    SecurityAutoConfiguration.class,
    SecurityFilterAutoConfiguration.class,
    UserDetailsServiceAutoConfiguration.class
})
@EnableFeignClients
@EnableSpringDataWebSupport(pageSerializationMode = EnableSpringDataWebSupport.PageSerializationMode.VIA_DTO)
@EnableConfigurationProperties({
    // Each listed class becomes a bean whose fields are bound from the environment at startup, so
    // it can be injected wherever those settings are read.
    RabbitMQMessagingClientProperties.class,
    WebSocketConfigurationProperties.class,
    UserCommunicationSecurityProperties.class
})
@OpenAPIDefinition(
    info = @Info(
        title = "User Communication Domain API",
        description = "API definition of the User Communication Domain Microservice",
        version = "1.0.0"
    )
)
public class UserCommunicationDmApplication {
    public static void main(String[] args) {
        // Passes the command-line arguments to Spring, which builds the application context and
        // runs it.
        SpringApplication.run(UserCommunicationDmApplication.class, args);
    }
}
