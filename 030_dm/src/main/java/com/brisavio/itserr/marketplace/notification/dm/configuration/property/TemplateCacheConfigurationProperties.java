/*
 * Binds the cache.template.timeout setting into a nullable Integer for use by the template cache
 * configuration.
 */
package com.brisavio.itserr.marketplace.notification.dm.configuration.property;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.lang.Nullable;
import org.springframework.validation.annotation.Validated;

@Data
@Validated
@ConfigurationProperties(prefix = "cache.template")
public class TemplateCacheConfigurationProperties {
    /**
     * Cache timeout
     */
    @Nullable
    public Integer timeout;
}
