/*
 * Binds settings under the "user-profile.bs" prefix into a validated object, so context startup
 * fails when a required value is null or blank. Messaging settings nest in an inner class, and
 * @Valid carries validation down into it and its two nested property objects.
 */
package com.brisavio.itserr.marketplace.userprofile.bs.config.properties;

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
@ConfigurationProperties(prefix = "user-profile.bs")
public class UserProfileBsConfigurationProperties {

	@NotBlank
	private String swaggerApiServerUrl;

	@NotNull @Valid private Messaging messaging;

	/**
	 * Lombok adds setters for binding and an all-arguments constructor that takes fields in
	 * declaration order.
	 */
	@Data
	@NoArgsConstructor
	@AllArgsConstructor
	public static class Messaging {
		@NotBlank private String producerName;
		@NotBlank private String eventProducerName;
		@NotBlank private String source;

		@NotBlank private String resourceCreatedType;
		@NotBlank private String resourceUpdatedType;
		@NotBlank private String resourceDeletedType;

		@NotBlank private String eventCreatedType;
		@NotBlank private String eventUpdatedType;
		@NotBlank private String eventDeletedType;
		@NotBlank private String eventCvUpdatedType;
		@NotBlank private String eventImageUpdatedType;
		@NotBlank private String eventLanguageUpdatedType;
		@NotBlank private String eventInterestsType;
		@NotBlank private String eventCatalogInterestsType;
		@NotBlank private String eventEndorsementType;

		/**
		 * These two must be present and are validated by their own constraints.
		 */
		@NotNull @Valid private MessagingInstitutionalPageBsProperties institutionalPageBs;
		@NotNull @Valid private MessagingCatalogBsProperties catalogBs;
	}
}
