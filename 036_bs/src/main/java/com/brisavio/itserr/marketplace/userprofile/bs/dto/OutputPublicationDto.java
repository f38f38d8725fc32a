/*
 * Pairs a publication date with a nested location in responses, with Lombok accessors, a builder
 * and an all-fields constructor.
 */
package com.brisavio.itserr.marketplace.userprofile.bs.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Schema(
        name = "InputPublicationDto",
        description = "DTO for publication"
)
@Getter
@Setter
@EqualsAndHashCode
@ToString
@Builder
@AllArgsConstructor
public class OutputPublicationDto {

    /**
     * LocalDate has no time or zone, so only the calendar day is kept.
     */
    @Schema(
            description = "Publication date", example = "2024-05-01"
    )
    private LocalDate date;

    @Schema(description = "Publication location details")
    private OutputWorkingLocationDto location;
}
