package com.brisavio.itserr.marketplace.notification.bs.client.dto;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * The part of a user profile that e-mailing a notification needs.
 */
@Data
@Builder
@AllArgsConstructor
public class OutputUserProfileDto {

    private UUID id;
    private String email;
    private String preferredUsername;
    private String firstName;
    private String lastName;
    private String language;
    private boolean emailConsent;
}
