package com.brisavio.itserr.marketplace.userprofile.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * DTO for representing details about the publication.
 * This class encapsulates information about the publication, including the date and the location.
 */
@Data
@Builder
@AllArgsConstructor
@Schema(name = "InputPublicationDto", description = "DTO for publication")
public class OutputPublicationDto {

    /**
     * Publication date.
     */
    @Schema(description = "Publication date", example = "2024-05-01")
    private LocalDate date;

    /**
     * Working location details related to the publication.
     */
    @Schema(description = "Publication location details")
    private OutputWorkingLocationDto location;
}
