/*
 * Carries an author's names, email and ORCID in responses. Lombok generates the accessors,
 * equality, the builder and both constructors; the no-argument constructor lets Jackson create it
 * when reading JSON.
 */
package com.brisavio.itserr.marketplace.userprofile.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * DTO for an author of a manual reference in responses.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Schema(name = "OutputAuthorDto", description = "DTO for author details")
public class OutputAuthorDto {

    @Schema(description = "First name of the author", example = "John")
    private String firstName;

    @Schema(description = "Last name of the author", example = "Doe")
    private String lastName;

    @Schema(description = "Email address of the author", example = "john.doe@example.com")
    private String email;

    /**
     * Kept as plain text; nothing here checks the ORCID format.
     */
    @Schema(description = "ORCID of the author", example = "0000-0002-1825-0097")
    private String orcid;
}
