/*
 * Binds discussion.bs.messaging.events into a consumer handler bean name and a resource-created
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

@ConfigurationProperties(prefix = "discussion.bs.messaging.events")
@Setter
@Getter
@EqualsAndHashCode
@ToString
@NoArgsConstructor
@AllArgsConstructor
public class EventsProperties {

    /**
     * The all-args constructor takes this field first, then the event type.
     */
    @NotBlank
    private String consumerHandlerBeanName;

    @NotBlank
    private String resourceCreatedEventType;
}
