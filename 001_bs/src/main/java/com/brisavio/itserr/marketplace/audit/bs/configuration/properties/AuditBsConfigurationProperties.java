/*
 * Holds settings bound from the audit.bs prefix; @Validated stops startup when swaggerApiServerUrl
 * is missing, empty or only whitespace.
 */
package com.brisavio.itserr.marketplace.audit.bs.configuration.properties;

import jakarta.validation.constraints.NotBlank;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.validation.annotation.Validated;

@Data
@Validated
@ConfigurationProperties("audit.bs")
public class AuditBsConfigurationProperties {
    @NotBlank
    private String swaggerApiServerUrl;
}
