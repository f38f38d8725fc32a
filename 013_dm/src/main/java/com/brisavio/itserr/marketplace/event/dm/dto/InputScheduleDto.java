/*
 * Describes one day of an event in a request, with its optional times, location and list of
 * programs; nested objects are checked through Valid.
 */
package com.brisavio.itserr.marketplace.event.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.Valid;

import java.time.LocalDate;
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
@Schema(name = "InputScheduleDto", description = "DTO for schedule")
public class InputScheduleDto {

    /**
     * No NotNull is declared, so a null day passes field validation here.
     */
    @Schema(description = "The day of the schedule")
    private LocalDate startDate;

    @Schema(description = "The start time; derived from the programs when missing")
    private LocalTime startTime;

    @Schema(description = "The end time; derived from the programs when missing")
    private LocalTime endTime;

    /**
     * Valid cascades into the location only when it is non-null; a null location is accepted.
     */
    @Valid
    @Schema(description = "The location")
    private InputLocationDto location;

    @Valid
    @Schema(description = "The programs of the day")
    private List<InputProgramDto> programs;
}
