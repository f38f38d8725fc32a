/*
 * Program as seen from one participant's subscription: the program's id, title and description
 * plus that participant's remote flag, without times or conductors.
 */
package com.brisavio.itserr.marketplace.event.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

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
@Schema(name = "OutputSubscribedProgramDto", description = "DTO for a program a participant is subscribed to")
public class OutputSubscribedProgramDto {

    @Schema(description = "The id of the program")
    private UUID id;

    @Schema(description = "The title")
    private String title;

    @Schema(description = "The description")
    private String description;

    /**
     * The flag is stored per program, so one user may attend one program remotely and another in
     * person.
     */
    @Schema(description = "Whether the participant attends remotely")
    private Boolean remoteParticipation;
}
