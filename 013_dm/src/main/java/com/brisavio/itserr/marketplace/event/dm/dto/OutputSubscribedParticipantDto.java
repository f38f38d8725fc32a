/*
 * Event-level subscription of a user in responses, listing the programs of that event the user has
 * also joined. It uses SuperBuilder because the business-layer DTO extends it with user details.
 */
package com.brisavio.itserr.marketplace.event.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.Instant;
import java.util.List;
import java.util.UUID;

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
@Schema(name = "OutputSubscribedParticipantDto", description = "DTO for a participant subscribed to an event")
public class OutputSubscribedParticipantDto {

    /**
     * id belongs to the subscription itself, while eventId and userId are the two sides it links.
     */
    @Schema(description = "The id of the subscription")
    private UUID id;

    @Schema(description = "The id of the event")
    private UUID eventId;

    @Schema(description = "The id of the user")
    private UUID userId;

    @Schema(description = "The creation time")
    private Instant creationTime;

    @Schema(description = "The update time")
    private Instant updateTime;

    /**
     * Each entry is a program seen from this user's side, carrying the remoteParticipation choice
     * for that program.
     */
    @Schema(description = "The programs the participant is subscribed to")
    private List<OutputSubscribedProgramDto> subscribedPrograms;
}
