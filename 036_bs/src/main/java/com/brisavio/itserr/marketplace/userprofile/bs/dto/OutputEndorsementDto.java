package com.brisavio.itserr.marketplace.userprofile.bs.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * DTO representing an endorsement in response.
 * Contains the identity of the user who endorsed.
 *
 */
@Data
@Schema(name = "OutputEndorsementDto", description = "DTO representing an endorsement in response")
@Builder
@AllArgsConstructor
public class OutputEndorsementDto {

    /**
     * Unique identifier of the user providing the endorsement.
     */
    @Schema(description = "Unique identifier of the user providing the endorsement",
            example = "550e8400-e29b-41d4-a716-446655440001")
    private UUID endorserId;

    /**
     * First name of the user.
     */
    @Schema(description = "First name of the user", example = "John")
    private String firstName;

    /**
     * Last name of the user.
     */
    @Schema(description = "Last name of the user", example = "Doe")
    private String lastName;

    /**
     * preferred Username of the user.
     */
    @Schema(description = "preferred Username of the user", example = "john.doe.213213")
    private String preferredUsername;

    /**
     * Email address of the user.
     */
    @Schema(description = "Email address of the user", example = "john.doe@example.com")
    private String email;

    /**
     * Link of the image of user.
     */
    @Schema(description = "Link of the image of user", example = "https://imageLink")
    private String imageUrl;

    /**
     * Short biography of the user.
     */
    @Schema(description = "Short biography of the user", example = "Ricercatore Legge 210/10 a tempo indeterminato")
    private String shortBio;
}
