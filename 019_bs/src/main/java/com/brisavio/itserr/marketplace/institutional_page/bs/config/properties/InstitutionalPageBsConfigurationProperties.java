/*
 * Binds the settings under the institutional-page.bs prefix into a validated object whose nested
 * Messaging block holds producer names, an event source and the type strings for page events and
 * notifications. Spring Boot checks the constraints when binding, so a missing or blank value
 * makes startup fail.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.config.properties;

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
@ConfigurationProperties(prefix = "institutional-page.bs")
public class InstitutionalPageBsConfigurationProperties {

    @NotNull
    @Valid
    private Messaging messaging;

    /**
     * The no-argument constructor lets the binder create the object and then call setters.
     */
    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class Messaging {

        /**
         * With relaxed binding, this field is set from a key such as
         * institutional-page.bs.messaging.institutional-page-producer-name.
         */
        @NotBlank
        private String institutionalPageProducerName;

        @NotBlank
        private String notificationProducerName;

        @NotBlank
        private String source;

        @NotBlank
        private String institutionalPageCreatedType;

        @NotBlank
        private String institutionalPageUpdatedType;

        @NotBlank
        private String institutionalPageDeletedType;

        // Notification
        @NotBlank
        private String createdNotificationType;

        @NotBlank
        private String updatedNotificationType;

        @NotBlank
        private String deletedNotificationType;

        @NotBlank
        private String statusChangeNotificationType;

        @NotBlank
        private String joinRequestCreatedNotificationType;

        @NotBlank
        private String joinRequestDeletedNotificationType;

        @NotBlank
        private String joinRequestStatusChangeNotificationType;

        @NotBlank
        private String memberInvitationCreatedNotificationType;

        @NotBlank
        private String memberInvitationDeletedNotificationType;

        @NotBlank
        private String memberInvitationStatusChangeNotificationType;

        @NotBlank
        private String membershipChangeNotificationType;

        @NotBlank
        private String membershipRemovalNotificationType;

        @NotBlank
        private String paragraphCreatedNotificationType;

        @NotBlank
        private String paragraphUpdatedNotificationType;

        @NotBlank
        private String paragraphDeletedNotificationType;

        @NotBlank
        private String moderationRequestNotificationType;

        @NotBlank
        private String publicationRequestNotificationType;

    }

}
