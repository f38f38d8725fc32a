/*
 * Binds the properties under the news.bs prefix into a validated bean. @Validated makes binding
 * enforce the jakarta constraints, so a blank string or a missing nested group stops the context
 * from starting.
 */
package com.brisavio.itserr.marketplace.news.bs.config.properties;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.validation.annotation.Validated;

/**
 * Class for configuration applicative parameters.
 */
@Data
@Validated
@NoArgsConstructor
@ConfigurationProperties(prefix = "news.bs")
public class NewsBsConfigurationProperties {

    @NotBlank
    private String swaggerApiServerUrl;

    @NotBlank
    private String imagesFolderName;

    @NotNull
    @Valid
    private Messaging messaging;

    @NotNull
    @Valid
    private Diagnostics diagnostics;

    /**
     * Groups the producer names, the source, and the resource and event type strings for created,
     * updated and deleted news. Every one must be non-blank.
     */
    @Data
    @AllArgsConstructor
    @NoArgsConstructor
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
        private String resourceUpdatedType;

        @NotBlank
        private String resourceDeletedType;

        @NotBlank
        private String resourceCreatedEventType;

        @NotBlank
        private String resourceUpdatedEventType;

        @NotBlank
        private String resourceDeletedEventType;

    }

    @Data
    @AllArgsConstructor
    @NoArgsConstructor
    public static class Diagnostics {

        /**
         * As a primitive with no constraint, this defaults to false when the property is absent.
         */
        private boolean publishMessageEnabled;

    }
}
