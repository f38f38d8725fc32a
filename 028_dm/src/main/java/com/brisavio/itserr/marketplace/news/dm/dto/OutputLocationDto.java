/*
 * Response shape of an author's location, nested in OutputAuthorDto; all four parts are free
 * strings, so a location may carry only a city, as the news test's author does.
 */
package com.brisavio.itserr.marketplace.news.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@AllArgsConstructor
@Schema(name = "OutputLocationDto", description = "DTO representing a location in responses")
public class OutputLocationDto {

    @Schema(description = "City", example = "Palo Alto")
    private String city;

    @Schema(description = "Region or State", example = "CA")
    private String region;

    @Schema(description = "Country", example = "USA")
    private String country;

    @Schema(description = "ZipCode", example = "90100")
    private String zipCode;
}
