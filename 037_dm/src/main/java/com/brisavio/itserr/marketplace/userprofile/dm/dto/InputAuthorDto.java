package com.brisavio.itserr.marketplace.userprofile.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.Size;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * DTO for author details
 * <p>
 * This class represents the input data for a project's author, including their first name, last name, email, and ORCID.
 */
@Data
@AllArgsConstructor
@Builder
@Schema(
        name = "InputAuthorDto",
        description = "DTO for author details")
public class InputAuthorDto{

    /**
     * First name of the user
     * <p>
     * The first name of the author. It has a maximum length of 100 characters.
     */
    @Schema(
            description = "First name of the user",
            example = "John")
    @Size(max = 100, message = "field length must be between {min} and {max}")
    private String firstName;

    /**
     * Last name of the user
     * <p>
     * The last name of the author. It has a maximum length of 100 characters.
     */
    @Schema(
            description = "Last name of the user",
            example = "Doe")
    @Size(max = 100, message = "field length must be between {min} and {max}")
    private String lastName;

    /**
     * Email address of the user
     * <p>
     * The email of the author. It has a maximum length of 255 characters.
     */
    @Schema(
            description = "Email address of the user",
            example = "john.doe@example.com")
    @Size(max = 255, message = "field length must be between {min} and {max}")
    private String email;

    /**
     * ORCID of the author
     * <p>
     * The ORCID of the author. It has a maximum length of 255 characters.
     */
    @Schema(
            description = "ORCID of the author",
            example = "0000-0002-1825-0097")
    @Size(max = 255, message = "field length must be between {min} and {max}")
    private String orcid;

}
