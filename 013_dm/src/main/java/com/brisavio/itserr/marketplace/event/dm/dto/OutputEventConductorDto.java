/*
 * Shows an event conductor in responses with name, email and ORCID. It has no id, unlike the
 * schedule and program output DTOs, and uses SuperBuilder so a subclass can extend its builder.
 */
package com.brisavio.itserr.marketplace.event.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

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
@AllArgsConstructor
@SuperBuilder
@Schema(name = "OutputEventConductorDto", description = "DTO for event conductor")
public class OutputEventConductorDto {

    @Schema(description = "The first name")
    private String firstName;

    @Schema(description = "The last name")
    private String lastName;

    @Schema(description = "The email")
    private String email;

    @Schema(description = "ORCID identifier of the user")
    private String orcid;
}
