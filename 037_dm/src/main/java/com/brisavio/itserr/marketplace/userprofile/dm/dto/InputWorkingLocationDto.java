/*
 * Holds the four free-text parts of a working location sent in requests. Each is an optional
 * string capped at 100 characters when the object is validated, and Lombok generates accessors, an
 * all-arguments constructor and a builder.
 */
package com.brisavio.itserr.marketplace.userprofile.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.Size;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * DTO representing a working location in requests
 *
 */
@Data
@AllArgsConstructor
@Builder
@Schema(
        name = "InputWorkingLocationDTO",
        description = "DTO for creating a working location"
)
public class InputWorkingLocationDto {

    @Schema(
            description = "City",
            example = "Palo Alto"
    )
    @Size(max = 100, message = "field length must be between {min} and {max}")
    private String city;

    @Schema(
            description = "Region or State",
            example = "CA"
    )
    @Size(max = 100, message = "field length must be between {min} and {max}")
    private String region;

    @Schema(
            description = "Country",
            example = "USA"
    )
    @Size(max = 100, message = "field length must be between {min} and {max}")
    private String country;

    /**
     * A string rather than a number, so leading zeros are kept.
     */
    @Schema(
            description = "ZipCode",
            example = "90100"
    )
    @Size(max = 100, message = "field length must be between {min} and {max}")
    private String zipCode;
}
