/*
 * Records a publication as a date plus a location, reusing the working-location DTO for the place.
 */
package com.brisavio.itserr.marketplace.userprofile.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Schema(
    name = "InputPublicationDto",
    description = "DTO for publication")
@Builder
@Data
@AllArgsConstructor
public class InputPublicationDto {

  /**
   * LocalDate carries no time or zone; the example uses ISO format.
   */
  @Schema(description = "Publication date", example = "2024-05-01")
  private LocalDate date;

  @Schema(description = "Publication location details")
  private InputWorkingLocationDto location;

}
