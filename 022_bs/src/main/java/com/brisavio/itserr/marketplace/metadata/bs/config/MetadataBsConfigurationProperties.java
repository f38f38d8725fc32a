/*
 * Binds settings under the metadata.bs prefix into a validated object with two nested groups,
 * messaging names and diagnostics flags; Lombok supplies the accessors and no-argument
 * constructors the binder uses.
 */
package com.brisavio.itserr.marketplace.metadata.bs.config;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.validation.annotation.Validated;

/**
 * Constraints are checked when the properties are bound, so a blank or missing required value
 * stops the context from starting.
 */
@Validated
@ConfigurationProperties(prefix = "metadata.bs")
@lombok.Data
@lombok.NoArgsConstructor
public class MetadataBsConfigurationProperties {

    @NotBlank
    private String swaggerApiServerUrl;

    @NotNull
    @Valid
    private Messaging messaging;

    @NotNull
    @Valid
    private Diagnostics diagnostics;

    @lombok.Data
    @lombok.AllArgsConstructor
    @lombok.NoArgsConstructor
    public static class Messaging {

        @NotBlank
        private String producerName;

        @NotBlank
        private String eventProducerName;

        @NotBlank
        private String source;

        @NotBlank
        private String resourceCreatedType;

        @NotBlank
        private String resourceDeletedType;

        @NotBlank
        private String resourceCreatedEventType;

        @NotBlank
        private String resourceUpdatedEventType;

        @NotBlank
        private String resourceModerationRequested;

        @NotBlank
        private String resourceDeletedEventType;

        @NotBlank
        private String resourceStatusEventType;

    }

    @lombok.Data
    @lombok.AllArgsConstructor
    @lombok.NoArgsConstructor
    public static class Diagnostics {
        /**
         * As a primitive it falls back to false when the property is absent.
         */
        private boolean publishMessageEnabled;
    }

}
