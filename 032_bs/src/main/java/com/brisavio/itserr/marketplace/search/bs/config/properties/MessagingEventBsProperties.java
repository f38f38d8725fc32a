package com.brisavio.itserr.marketplace.search.bs.config.properties;

import jakarta.validation.constraints.NotBlank;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The properties related to the event BS messaging.
 */
@Data
@NoArgsConstructor @AllArgsConstructor
public class MessagingEventBsProperties {

    /** The bean name for the consumer handler. */
    @NotBlank
    private String consumerHandlerBeanName;

    /** The event type for the resource created event. */
    @NotBlank
    private String resourceCreatedEventType;

    /** The event type for the resource updated event. */
    @NotBlank
    private String resourceUpdatedEventType;

    /** The event type for the resource deleted event. */
    @NotBlank
    private String resourceDeletedEventType;

}
