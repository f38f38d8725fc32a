/*
 * Names a person who runs a program in a request; first and last name are required, email and
 * ORCID are optional.
 */
package com.brisavio.itserr.marketplace.event.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
@NoArgsConstructor
@AllArgsConstructor
@Builder
@Schema(name = "InputProgramConductorDto", description = "DTO for program conductor")
public class InputProgramConductorDto {

    /**
     * NotBlank rejects null, empty and whitespace-only values, so a name of two spaces fails.
     */
    @NotBlank
    @Schema(description = "The first name")
    private String firstName;

    @NotBlank
    @Schema(description = "The last name")
    private String lastName;

    /**
     * No constraint annotation is declared, so null and any string pass field validation.
     */
    @Schema(description = "The email, which must be one of the event conductors' emails")
    private String email;

    @Schema(description = "ORCID identifier of the user")
    private String orcid;
}
