/*
 * Response form of a location: four optional strings named like the working-location columns.
 * Lombok supplies accessors, a builder and both constructors; the Schema examples only feed the
 * API documentation.
 */
package com.brisavio.itserr.marketplace.userprofile.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * DTO for a working or publication location in responses.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Schema(name = "OutputWorkingLocationDto", description = "DTO for working location details")
public class OutputWorkingLocationDto {

    @Schema(description = "City", example = "Palermo")
    private String city;

    @Schema(description = "Region", example = "Sicily")
    private String region;

    @Schema(description = "Country", example = "Italy")
    private String country;

    @Schema(description = "Zip code", example = "90133")
    private String zipCode;
}
