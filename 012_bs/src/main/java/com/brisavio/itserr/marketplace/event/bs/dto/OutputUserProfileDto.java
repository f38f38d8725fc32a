/*
 * Carries the profile of an event planner or maintainer as a plain mutable bean: an id plus the
 * same user detail fields as the subscribed-participant DTO, with no domain superclass.
 */
package com.brisavio.itserr.marketplace.event.bs.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

/**
 * The all-args constructor takes the fields in declaration order: id, firstName, lastName, email,
 * orcid, imageUrl.
 */
@Getter
@Setter
@SuperBuilder
@NoArgsConstructor
@AllArgsConstructor
@ToString
@EqualsAndHashCode
@Schema(name = "OutputUserProfileDto", description = "The user details of an event's planner or maintainer")
public class OutputUserProfileDto {
    @Schema(description = "The id of the user")
    private UUID id;
    @Schema(description = "The first name")
    private String firstName;
    @Schema(description = "The last name")
    private String lastName;
    @Schema(description = "The email")
    private String email;
    @Schema(description = "ORCID identifier of the user")
    private String orcid;
    @Schema(description = "The URL of the user's image")
    private String imageUrl;
}
