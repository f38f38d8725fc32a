/*
 * Describes one program of a schedule day in a request: a required title, an optional description
 * and times, an in-person cap, and the people who conduct it. Each conductor entry is checked
 * through the Valid cascade.
 */
package com.brisavio.itserr.marketplace.event.dm.dto;

import com.brisavio.itserr.marketplace.event.dm.util.DomainConstants;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.PositiveOrZero;
import jakarta.validation.constraints.Size;

import java.time.LocalTime;
import java.util.List;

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
@Schema(name = "InputProgramDto", description = "DTO for program")
public class InputProgramDto {

    /**
     * Both checks apply: a blank title fails even when short, and a non-blank one fails beyond
     * DomainConstants.MEDIUM_TEXT_LENGTH characters.
     */
    @NotBlank
    @Size(max = DomainConstants.MEDIUM_TEXT_LENGTH)
    @Schema(description = "The title of the program")
    private String title;

    @Size(max = DomainConstants.LONG_TEXT_LENGTH)
    @Schema(description = "The description of the program")
    private String description;

    /**
     * LocalTime holds only a time of day, and either time may be null because no NotNull is
     * declared.
     */
    @Schema(description = "The start time of the program")
    private LocalTime startTime;

    @Schema(description = "The end time of the program")
    private LocalTime endTime;

    /**
     * PositiveOrZero accepts null and 0, while a value such as -1 fails validation.
     */
    @PositiveOrZero
    @Schema(description = "The maximum number of in-person participants")
    private Integer maxParticipants;

    /**
     * Valid checks every conductor in the list, so a single entry with a blank lastName rejects
     * the whole request.
     */
    @Valid
    @Schema(description = "The program conductors")
    private List<InputProgramConductorDto> programConductors;
}
