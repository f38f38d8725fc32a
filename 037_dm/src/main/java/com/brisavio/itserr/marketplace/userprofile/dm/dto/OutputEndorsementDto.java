/*
 * Describes one endorsement in a response by the endorsing user's identifier and public profile
 * details. Lombok provides accessors, equality, an all-arguments constructor and a builder, but no
 * no-argument constructor.
 */
package com.brisavio.itserr.marketplace.userprofile.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * DTO representing an endorsement in response
 *
 */
@Data
@AllArgsConstructor
@Builder
@Schema(
        name = "OutputEndorsementDto",
        description = "DTO representing an endorsement in response"
)
public class OutputEndorsementDto {

    /**
     * Identifies the endorser; a UUID's toString gives the 36-character hyphenated form, as in the
     * example.
     */
    @Schema(
            description = "Unique identifier of the user providing the endorsement",
            example = "550e8400-e29b-41d4-a716-446655440001"
    )
    private UUID endorserId;

    @Schema(
            description = "First name of the user",
            example = "John"
    )
    private String firstName;

    @Schema(
            description = "Last name of the user",
            example = "Doe"
    )
    private String lastName;

    /**
     * Kept apart from the first and last name, so all three can be shown together.
     */
    @Schema(
            description = "preferred Username of the user",
            example = "john.doe.213213"
    )
    private String preferredUsername;

    @Schema(
            description = "Email address of the user",
            example = "john.doe@example.com"
    )
    private String email;

    /**
     * A link only; the image itself is not held in this object.
     */
    @Schema(
            description = "Link of the image of user",
            example = "https://imageLink"
    )
    private String imageUrl;

    @Schema(
            description = "Short biography of the user",
            example = "Ricercatore Legge 210/10 a tempo indeterminato"
    )
    private String shortBio;
}
