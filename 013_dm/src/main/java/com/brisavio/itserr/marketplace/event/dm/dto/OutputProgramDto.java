/*
 * Program as returned in responses. Compared with InputProgramDto it adds an id, the current
 * in-person subscription count and the list of program subscriptions.
 */
package com.brisavio.itserr.marketplace.event.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalTime;
import java.util.List;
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
@Schema(name = "OutputProgramDto", description = "DTO for program")
public class OutputProgramDto {

    @Schema(description = "The id of the program")
    private UUID id;

    @Schema(description = "The title")
    private String title;

    @Schema(description = "The description")
    private String description;

    @Schema(description = "The start time")
    private LocalTime startTime;

    @Schema(description = "The end time")
    private LocalTime endTime;

    /**
     * maxParticipants and subscribedParticipantsCount both describe in-person attendance, so free
     * places are their difference: 20 minus 17 gives 3. If either is null, there is nothing to
     * subtract.
     */
    @Schema(description = "The maximum number of in-person participants")
    private Integer maxParticipants;

    @Schema(description = "The number of in-person participants")
    private Integer subscribedParticipantsCount;

    @Schema(description = "The program conductors")
    private List<OutputProgramConductorDto> programConductors;

    /**
     * Each entry is a program-level subscription, a different type from the event-level
     * OutputSubscribedParticipantDto.
     */
    @Schema(description = "The subscribed participants")
    private List<OutputProgramSubscribedParticipantDto> subscribedParticipants;
}
