/*
 * Registers an OpenAPI customizer that sets the documented API server to a configured URL and then
 * hands the document to a shared helper for its error responses.
 */
package com.brisavio.itserr.marketplace.favourite.user.bs.openapi;

import com.brisavio.itserr.marketplace.core.web.utils.OpenApiUtils;

import io.swagger.v3.oas.models.servers.Server;

import java.util.List;

import org.springdoc.core.customizers.OpenApiCustomizer;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * OpenAPI configuration.
 */
@Configuration
public class OpenApiConfiguration {

    /**
     * Has no default, so startup fails if this property is missing.
     */
    @Value("${favourite-user.bs.swagger-api-server-url}")
    private String swaggerApiServer;

    /**
     * Custom API server OpenApiCustomizer.
     */
    @Bean
    public OpenApiCustomizer customServerOpenApiCustomizer() {
        // servers(...) replaces any server list with this one URL and returns the same OpenAPI
        // object, which is what lets the call nest inside configureErrorResponse.
        return openApi -> OpenApiUtils.configureErrorResponse(openApi.servers(List.of(new Server().url(swaggerApiServer))));
    }
}
