/*
 * One user's subscription to a single program, with its own id separate from the user id and the
 * time it was made.
 */
package com.brisavio.itserr.marketplace.event.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.Instant;
import java.util.UUID;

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
@Schema(name = "OutputProgramSubscribedParticipantDto", description = "DTO for a participant subscribed to a program")
public class OutputProgramSubscribedParticipantDto {

    @Schema(description = "The id of the subscription")
    private UUID id;

    @Schema(description = "The id of the user")
    private UUID userId;

    /**
     * true marks remote attendance, whereas OutputProgramDto's subscribedParticipantsCount counts
     * in-person participants.
     */
    @Schema(description = "Whether the participant attends remotely")
    private Boolean remoteParticipation;

    @Schema(description = "The subscription time")
    private Instant creationTime;
}
