/*
 * Registers a springdoc customizer that sets the generated OpenAPI document's server list to the
 * single URL from the user-communication.dm.swagger-api-server-url property, then hands the
 * document to OpenApiUtils.configureErrorResponse.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm.openapi;

import com.brisavio.itserr.marketplace.core.web.utils.OpenApiUtils;

import io.swagger.v3.oas.models.servers.Server;

import java.util.List;

import org.springdoc.core.customizers.OpenApiCustomizer;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class OpenApiConfiguration {


    @Value("${user-communication.dm.swagger-api-server-url}")
    private String swaggerApiServer;

    @Bean
    public OpenApiCustomizer customServerOpenApiCustomizer() {
        // servers(...) returns the same OpenAPI object, so the error-response helper receives the
        // document with its server already replaced.
        return openApi -> OpenApiUtils.configureErrorResponse(openApi.servers(List.of(new Server().url(swaggerApiServer))));
    }
}
