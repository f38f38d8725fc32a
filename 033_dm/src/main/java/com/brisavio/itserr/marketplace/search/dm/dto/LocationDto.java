package com.brisavio.itserr.marketplace.search.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Data Transfer Object for Location field of a search document.
 *
 * <p>Represents the payload for location field to create/update a search document.
 * Contains hierarchical location information including zip code, city, region, and country.</p>
 *
 * <p>Usage example:</p>
 * <pre>{@code
 * LocationDto location = LocationDto.builder()
 *     .zipCode("12345")
 *     .city("Palermo")
 *     .region("Sicily")
 *     .country("Italy")
 *     .build();
 * }</pre>
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Schema(title = "DTO for Location field of search document",
        description = "Represents the payload for location field to create/update a search document")
public class LocationDto {

  /**
   * Zip code is a string so leading zeros survive, and no format is checked.
   */
  @Schema(description = "Zip Code",
          example = "12345")
  private String zipCode;

  @Schema(description = "City",
          example = "Palermo")
  private String city;

  @Schema(description = "Region",
          example = "Sicily")
  private String region;

  /**
   * The four levels are independent fields. Nothing checks that city, region and country agree.
   */
  @Schema(description = "Country",
          example = "Italy")
  private String country;
}
