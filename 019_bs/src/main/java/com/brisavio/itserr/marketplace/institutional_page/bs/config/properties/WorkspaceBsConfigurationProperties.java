/*
 * Binds the workspace-bs settings from Spring configuration so the base URL can be injected as a
 * typed URI.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.config.properties;

import jakarta.validation.constraints.NotNull;

import java.net.URI;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.validation.annotation.Validated;

@Getter
@Setter
@ToString
@EqualsAndHashCode
@Validated
@NoArgsConstructor
@AllArgsConstructor
@ConfigurationProperties(prefix = "workspace-bs")
public class WorkspaceBsConfigurationProperties {
    /**
     * Checked when the properties are bound, so startup fails if workspace-bs.base-url is not set.
     */
    @NotNull
    private URI baseUrl;
}
