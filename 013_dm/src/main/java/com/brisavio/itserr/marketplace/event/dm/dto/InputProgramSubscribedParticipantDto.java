/*
 * Body of a program subscription request, carrying only whether the caller joins remotely.
 */
package com.brisavio.itserr.marketplace.event.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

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
@Schema(name = "InputProgramSubscribedParticipantDto", description = "DTO representing a subscribed participant request")
public class InputProgramSubscribedParticipantDto {

    /**
     * A Boolean wrapper with NotNull forces the client to send true or false; an absent field
     * stays null and fails, rather than defaulting to false.
     */
    @NotNull
    @Schema(description = "Whether the participant attends remotely")
    private Boolean remoteParticipation;
}
