/*
 * Binds properties under the metrics.feeder prefix to a typed object. Validation fails the binding
 * if the messaging block is missing, and it cascades into the nested favourite-user and discussion
 * settings.
 */
package com.brisavio.itserr.marketplace.metrics.feeder.config.properties;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.validation.annotation.Validated;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Validated
@ConfigurationProperties(prefix = "metrics.feeder")
public class MetricsFeederConfigurationProperties {
    @NotNull
    @Valid
    private MessagingConfigurationProperties messaging;
}
