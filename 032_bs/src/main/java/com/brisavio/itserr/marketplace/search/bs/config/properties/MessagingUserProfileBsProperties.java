/*
 * Holds four required text settings: a consumer handler bean name and the event type strings for
 * resource created, updated and deleted events; Lombok adds accessors and constructors.
 */
package com.brisavio.itserr.marketplace.search.bs.config.properties;

import jakarta.validation.constraints.NotBlank;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@AllArgsConstructor
@Data
public class MessagingUserProfileBsProperties {

    @NotBlank
    private String consumerHandlerBeanName;

    @NotBlank
    private String resourceCreatedEventType;

    @NotBlank
    private String resourceUpdatedEventType;

    @NotBlank
    private String resourceDeletedEventType;

}
