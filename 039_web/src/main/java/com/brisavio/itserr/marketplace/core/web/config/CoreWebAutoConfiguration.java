/*
 * Auto-configures the shared web layer for servlet applications only. It provides a bearer token
 * verifier, a filter built on that verifier, a Feign interceptor when Feign is present, the
 * imported global exception handler and an OpenAPI bearer scheme. A verifier the application
 * defines itself is the one the filter receives.
 */
package com.brisavio.itserr.marketplace.core.web.config;

import com.brisavio.itserr.marketplace.core.web.exception.GlobalExceptionHandler;
import com.brisavio.itserr.marketplace.core.web.security.jwt.JwtTokenFeignInterceptor;
import com.brisavio.itserr.marketplace.core.web.security.jwt.JwtTokenFilter;
import com.brisavio.itserr.marketplace.core.web.security.jwt.JwtTokenVerifier;

import io.swagger.v3.oas.models.Components;
import io.swagger.v3.oas.models.security.SecurityScheme;

import org.springdoc.core.customizers.OpenApiCustomizer;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnWebApplication;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;
import org.springframework.core.Ordered;

/**
 * The shared web layer: the bearer token filter and its verifier, the Feign token relay, the global
 * exception handler and the {@code BearerAuth} security scheme of the API documents.
 */
@AutoConfiguration
@ConditionalOnWebApplication(type = ConditionalOnWebApplication.Type.SERVLET)
@Import(GlobalExceptionHandler.class)
public class CoreWebAutoConfiguration {

    /**
     * Backs off when the application defines its own verifier. The trailing colon makes the JWKS
     * property optional, so startup does not fail when it is unset.
     */
    @Bean
    @ConditionalOnMissingBean
    public JwtTokenVerifier jwtTokenVerifier(@Value("${core.web.security.jwt.jwks-uri:}") String jwksUri) {
        return new JwtTokenVerifier(jwksUri);
    }

    @Bean
    public FilterRegistrationBean<JwtTokenFilter> jwtTokenFilter(JwtTokenVerifier jwtTokenVerifier) {
        FilterRegistrationBean<JwtTokenFilter> registration =
                new FilterRegistrationBean<>(new JwtTokenFilter(jwtTokenVerifier));
        // A lower order runs earlier, so the token check comes near the front of the servlet
        // filter chain. With no URL patterns set, Spring Boot maps the filter to every path.
        registration.setOrder(Ordered.HIGHEST_PRECEDENCE + 10);
        return registration;
    }

    /**
     * Naming the class as a string lets the condition be checked without loading Feign types when
     * Feign is absent.
     */
    @Bean
    @ConditionalOnClass(name = "feign.RequestInterceptor")
    public JwtTokenFeignInterceptor jwtTokenFeignInterceptor() {
        return new JwtTokenFeignInterceptor();
    }

    @Bean
    public OpenApiCustomizer bearerAuthOpenApiCustomizer() {
        return openApi -> {
            // Creates the components holder first, because a document without one has nowhere to
            // store the scheme.
            if (openApi.getComponents() == null) {
                openApi.setComponents(new Components());
            }
            openApi.getComponents().addSecuritySchemes("BearerAuth", new SecurityScheme()
                    .type(SecurityScheme.Type.HTTP).scheme("bearer").bearerFormat("JWT"));
        };
    }
}
