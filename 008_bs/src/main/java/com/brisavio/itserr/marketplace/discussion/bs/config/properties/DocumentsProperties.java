/*
 * Binds discussion.bs.messaging.documents into a consumer handler bean name and a resource-created
 * event type; the binder fills it through the no-arg constructor and setters.
 */
package com.brisavio.itserr.marketplace.discussion.bs.config.properties;

import jakarta.validation.constraints.NotBlank;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(prefix = "discussion.bs.messaging.documents")
@Setter
@Getter
@EqualsAndHashCode
@ToString
@NoArgsConstructor
@AllArgsConstructor
public class DocumentsProperties {

    /**
     * Same key name as in the events and folders blocks; only the prefix differs.
     */
    @NotBlank
    private String consumerHandlerBeanName;

    @NotBlank
    private String resourceCreatedEventType;
}
