/*
 * Binds the label.dm.allow-delete setting into an immutable record; when absent it reads as false.
 */
package com.brisavio.itserr.marketplace.label.dm.config;

import lombok.Builder;

import org.springframework.boot.context.properties.ConfigurationProperties;

@Builder
@ConfigurationProperties(prefix = "label.dm")
public record LabelProperties(boolean allowDelete) {}
