/*
 * Binds the discussion.bs.messaging.items prefix into a consumer handler bean name and the event
 * types for resource creation and deletion.
 */
package com.brisavio.itserr.marketplace.discussion.bs.config.properties;

import jakarta.validation.constraints.NotBlank;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * The no-argument constructor and Lombok setters allow setter-based property binding.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@ConfigurationProperties(prefix = "discussion.bs.messaging.items")
public class ItemsProperties {

    @NotBlank
    private String consumerHandlerBeanName;
    @NotBlank
    private String resourceCreatedEventType;
    @NotBlank
    private String resourceDeletedEventType;

}
