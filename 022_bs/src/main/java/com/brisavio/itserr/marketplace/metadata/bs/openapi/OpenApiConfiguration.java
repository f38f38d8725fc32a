/*
 * Adjusts the generated OpenAPI document: its server list is replaced by the single configured
 * URL, and the result is then given to OpenApiUtils.configureErrorResponse.
 */
package com.brisavio.itserr.marketplace.metadata.bs.openapi;

import com.brisavio.itserr.marketplace.core.web.utils.OpenApiUtils;
import com.brisavio.itserr.marketplace.metadata.bs.config.MetadataBsConfigurationProperties;

import io.swagger.v3.oas.models.servers.Server;

import java.util.List;

import org.springdoc.core.customizers.OpenApiCustomizer;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class OpenApiConfiguration {

    /**
     * The API document names only the configured server (metadata.bs.swagger-api-server-url).
     */
    @Bean
    public OpenApiCustomizer customServerOpenApiCustomizer(MetadataBsConfigurationProperties properties) {
        // servers() replaces any server list that was generated and returns the same OpenAPI
        // object, so the call chain changes that one document.
        return openApi -> OpenApiUtils.configureErrorResponse(openApi.servers(List.of(new Server().url(properties.getSwaggerApiServerUrl()))));
    }
}
