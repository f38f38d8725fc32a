/*
 * One conductor entry in an event creation request. Only the two name fields are required, while
 * email and ORCID may be omitted.
 */
package com.brisavio.itserr.marketplace.event.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

@Getter
@Setter
@EqualsAndHashCode
@ToString
@NoArgsConstructor
@SuperBuilder
@AllArgsConstructor
@Schema(name = "InputEventConductorDto", description = "DTO for event conductor")
public class InputEventConductorDto {

    @Schema(description = "The first name", example = "John")
    @NotBlank
    private String firstName;

    @Schema(description = "The last name", example = "Doe")
    @NotBlank
    private String lastName;

    /**
     * No format constraint is declared, so any string or null is accepted here, and the same holds
     * for orcid below.
     */
    @Schema(description = "The email", example = "john.doe@example.com")
    private String email;

    @Schema(description = "ORCID identifier of the user", example = "0000-0002-1825-0097")
    private String orcid;
}
