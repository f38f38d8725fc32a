/*
 * Mutable Lombok bean holding the two catalog event type names, with a no-arg constructor and
 * setters for property binding; both are marked @NotBlank.
 */
package com.brisavio.itserr.marketplace.favourite.user.bs.config;

import jakarta.validation.constraints.NotBlank;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class MessagingCatalogBsProperties {

    @NotBlank
    private String resourceDeletedEventType;
    @NotBlank
    private String resourceStatusChangeEventType;
}
