/*
 * Registers a springdoc customizer that replaces the generated OpenAPI document's server list with
 * one entry whose URL comes from configuration, then passes the document to
 * OpenApiUtils.configureErrorResponse.
 */
package com.brisavio.itserr.marketplace.search.dm.openapi;

import com.brisavio.itserr.marketplace.core.web.utils.OpenApiUtils;

import io.swagger.v3.oas.models.servers.Server;

import java.util.List;

import org.springdoc.core.customizers.OpenApiCustomizer;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class OpenApiConfiguration {

    @Value("${search.dm.swagger-api-server-url}")
    private String swaggerApiServer;

    @Bean
    public OpenApiCustomizer customServerOpenApiCustomizer() {
        // servers(...) sets the list and returns the same OpenAPI object, which lets it be nested
        // inside the utility call.
        return openApi ->
                OpenApiUtils.configureErrorResponse(openApi.servers(List.of(new Server().url(swaggerApiServer))));
    }
}
