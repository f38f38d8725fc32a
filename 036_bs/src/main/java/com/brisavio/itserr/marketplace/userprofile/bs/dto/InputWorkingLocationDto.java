package com.brisavio.itserr.marketplace.userprofile.bs.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.Size;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.ToString;

/**
 * DTO for creating a working location.
 * Used to receive working location data in input requests.
 *
 */
@Data
@AllArgsConstructor
@Builder
@ToString
@Schema(name = "InputWorkingLocationDTO", description = "DTO for creating a working location")
public class InputWorkingLocationDto {

    /**
     * City name.
     */
    @Schema(description = "City", example = "Palo Alto")
    @Size(max = 100, message = "field length must be between {min} and {max}")
    private String city;

    /**
     * Region or State name.
     */
    @Schema(description = "Region or State", example = "CA")
    @Size(max = 100, message =
            "field length must be between {min} and {max}")
    private String region;

    /**
     * Country name.
     */
    @Schema(description = "Country", example = "USA")
    @Size(max = 100, message =
            "field length must be between {min} and {max}")
    private String country;

    /**
     * Zip code for the working location.
     */
    @Schema(description = "ZipCode", example = "90100")
    @Size(max = 100, message =
            "field length must be between {min} and {max}")
    private String zipCode;
}
