/*
 * Holds the few profile fields a suggestion list shows. A constructor-built query passes id,
 * firstName, lastName, preferredUsername, email and imageUrl in that order, so the fields must
 * keep this order.
 */
package com.brisavio.itserr.marketplace.userprofile.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A profile as an auto-completion suggestion; built by a JPQL constructor expression.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Schema(name = "OutputUserProfileAutoCompleteDto", description = "DTO for a user profile suggestion")
public class OutputUserProfileAutoCompleteDto {

    private UUID id;
    private String firstName;
    private String lastName;
    private String preferredUsername;
    private String email;
    private String imageUrl;
}
