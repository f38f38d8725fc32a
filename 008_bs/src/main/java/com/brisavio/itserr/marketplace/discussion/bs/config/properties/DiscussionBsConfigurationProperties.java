/*
 * Binds settings under discussion.bs: the Swagger server URL, a Docker test flag, and a messaging
 * block of producer names, a source, and type strings for created, updated, deleted and
 * thread-created resources. With @Validated, the binder checks the constraints at startup, so a
 * blank required value stops the context from starting.
 */
package com.brisavio.itserr.marketplace.discussion.bs.config.properties;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.validation.annotation.Validated;

@Validated
@ConfigurationProperties(prefix = "discussion.bs")
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class DiscussionBsConfigurationProperties {

    @NotBlank
    private String swaggerApiServerUrl;

    /**
     * Whether tests should fail when the Docker environment is not available.
     */
    @NotNull
    private boolean failsTestsOnMissingDocker;

    @NotNull
    @Valid
    private MessagingProperties messaging;

    @Setter
    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class MessagingProperties {

        /**
         * Keys come from discussion.bs.messaging, such as producer-name by relaxed binding; each
         * action has both a plain type and an event type.
         */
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

        @NotBlank
        private String resourceThreadCreatedEventType;

    }

    @EqualsAndHashCode
    @ToString
    @NoArgsConstructor
    @AllArgsConstructor
    public static class Diagnostics {

        /**
         * The class has no class-level accessors, so getter and setter are declared on the field
         * itself.
         */
        @Getter
        @Setter
        private boolean publishMessageEnabled;
    }

}
