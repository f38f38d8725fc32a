/*
 * Mutable Lombok bean holding the event type name for created resources, marked @NotBlank.
 */
package com.brisavio.itserr.marketplace.favourite.user.bs.config;

import jakarta.validation.constraints.NotBlank;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class MessagingEventBsProperties {

    @NotBlank
    private String resourceCreatedEventType;
}
