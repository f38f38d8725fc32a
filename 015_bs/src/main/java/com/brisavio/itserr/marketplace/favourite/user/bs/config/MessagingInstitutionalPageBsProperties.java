/*
 * Mutable Lombok bean holding the institutional-page event type names for deleted resources and
 * status changes; both are marked @NotBlank.
 */
package com.brisavio.itserr.marketplace.favourite.user.bs.config;

import jakarta.validation.constraints.NotBlank;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class MessagingInstitutionalPageBsProperties {

    @NotBlank
    private String resourceDeletedEventType;
    @NotBlank
    private String resourceStatusChangeEventType;
}
