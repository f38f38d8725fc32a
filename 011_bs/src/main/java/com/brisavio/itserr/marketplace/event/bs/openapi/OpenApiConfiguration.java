/*
 * Registers a springdoc OpenApiCustomizer that replaces the document's server list with the single
 * configured URL, then applies the shared error-response setup from OpenApiUtils.
 */
package com.brisavio.itserr.marketplace.event.bs.openapi;

import com.brisavio.itserr.marketplace.core.web.utils.OpenApiUtils;
import com.brisavio.itserr.marketplace.event.bs.configuration.properties.EventBsConfigurationProperties;

import io.swagger.v3.oas.models.servers.Server;

import java.util.List;

import org.springdoc.core.customizers.OpenApiCustomizer;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * OpenAPI configuration: the server is event.bs.swagger-api-server-url.
 */
@Configuration
public class OpenApiConfiguration {

    @Bean
    public OpenApiCustomizer customServerOpenApiCustomizer(EventBsConfigurationProperties properties) {
        // openApi.servers returns the same OpenAPI object, so the error setup works on the already
        // modified document.
        return openApi -> OpenApiUtils.configureErrorResponse(
                openApi.servers(List.of(new Server().url(properties.getSwaggerApiServerUrl()))));
    }
}
