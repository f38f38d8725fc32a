/*
 * Record bound to the same "event.bs" prefix through its constructor, exposing only
 * imagesFolderName, without validation.
 */
package com.brisavio.itserr.marketplace.event.bs.configuration.properties;

import lombok.Builder;

import org.springframework.boot.context.properties.ConfigurationProperties;

@Builder
@ConfigurationProperties(prefix = EventBsProperties.PROPERTY_PREFIX)
public record EventBsProperties(String imagesFolderName) {

    public static final String PROPERTY_PREFIX = "event.bs";
}
