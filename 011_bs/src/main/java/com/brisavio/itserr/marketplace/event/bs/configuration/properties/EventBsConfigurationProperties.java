/*
 * Binds the settings under the "event.bs" prefix into a tree of nested objects and checks them
 * when the object is bound. @Validated makes Spring apply the @NotBlank and @NotNull rules, so a
 * missing or blank value stops startup. Lombok generates the accessors and constructors that the
 * binder uses.
 */
package com.brisavio.itserr.marketplace.event.bs.configuration.properties;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.validation.annotation.Validated;

@Data
@Validated
@ConfigurationProperties(prefix = "event.bs")
public class EventBsConfigurationProperties {

    @NotBlank
    private String swaggerApiServerUrl;

    @NotBlank
    private String imagesFolderName;

    @NotNull
    @Valid
    private Messaging messaging;

    @NoArgsConstructor
    @AllArgsConstructor
    @Data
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
        @NotBlank
        private String resourceSubscriptionEventType;
        @NotBlank
        private String resourceUnSubscriptionEventType;
        @NotNull
        @Valid
        private InstitutionalPage institutionalPage;

        @NoArgsConstructor
        @AllArgsConstructor
        @Data
        public static class InstitutionalPage {
            @NotBlank
            private String resourceStatusChangeEventType;
        }
    }

    @NotNull
    @Valid
    private Diagnostics diagnostics;

    @NoArgsConstructor
    @AllArgsConstructor
    @Data
    public static class Diagnostics {
        /**
         * A primitive boolean, so an unset key leaves it false and needs no constraint.
         */
        private boolean publishMessageEnabled;
    }

}
