/*
 * Holds an optional postal location for a request: any of the four fields may be null, because
 * @Size passes null values, but a value that is present fails validation above 100 characters.
 */
package com.brisavio.itserr.marketplace.news.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.Size;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@AllArgsConstructor
@Schema(name = "InputLocationDto", description = "DTO for creating a location")
public class InputLocationDto {

    @Schema(description = "City", example = "Palo Alto")
    @Size(max = 100, message = "field length must be between {min} and {max}")
    private String city;

    @Schema(description = "Region or State", example = "CA")
    @Size(max = 100, message = "field length must be between {min} and {max}")
    private String region;

    @Schema(description = "Country", example = "USA")
    @Size(max = 100, message = "field length must be between {min} and {max}")
    private String country;

    @Schema(description = "ZipCode", example = "90100")
    @Size(max = 100, message = "field length must be between {min} and {max}")
    private String zipCode;

}
