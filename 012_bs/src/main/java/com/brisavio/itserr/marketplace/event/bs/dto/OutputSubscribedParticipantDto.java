/*
 * Extends the domain-level event subscription DTO with the participant's user details: name,
 * email, ORCID and image URL. A single response object therefore carries both the subscription
 * data and the user profile. With SuperBuilder, one builder call can set the inherited fields and
 * the added ones. With callSuper equality, two instances are equal only when the inherited fields
 * match as well.
 */
package com.brisavio.itserr.marketplace.event.bs.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

/**
 * The event-level subscription with the participant's user details.
 */
@Getter
@Setter
@SuperBuilder
@NoArgsConstructor
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
@Schema(name = "OutputSubscribedParticipantDto", description = "DTO for a participant subscribed to an event")
public class OutputSubscribedParticipantDto
    extends com.brisavio.itserr.marketplace.event.dm.dto.OutputSubscribedParticipantDto {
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
