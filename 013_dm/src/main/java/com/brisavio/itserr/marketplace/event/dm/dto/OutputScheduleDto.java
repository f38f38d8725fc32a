/*
 * One day of an event in responses: its id, the day, times, location and that day's programs.
 */
package com.brisavio.itserr.marketplace.event.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDate;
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
@Schema(name = "OutputScheduleDto", description = "DTO for schedule")
public class OutputScheduleDto {

    @Schema(description = "The id of the schedule")
    private UUID id;

    /**
     * Each schedule holds a single LocalDate; OutputEventDto's startDate and endDate span these
     * days.
     */
    @Schema(description = "The day of the schedule")
    private LocalDate startDate;

    @Schema(description = "The start time")
    private LocalTime startTime;

    @Schema(description = "The end time")
    private LocalTime endTime;

    @Schema(description = "The location")
    private OutputLocationDto location;

    @Schema(description = "The programs of the day")
    private List<OutputProgramDto> programs;
}
