/*
 * Author location in news requests. It is validated only through the @Valid on its parent author.
 * All four fields share one length limit and one error message, and each may be null or empty.
 */
package com.brisavio.itserr.marketplace.news.bs.client.dto.newsDm;

import static com.brisavio.itserr.marketplace.news.bs.util.ValidationConstants.VALIDATION_ERROR_FIELD_LENGTH;
import static com.brisavio.itserr.marketplace.news.bs.util.ValidationConstants.VALIDATION_LOCATION_LENGTH;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.Size;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Schema(name = "InputLocationDto", description = "DTO for creating a location")
public class InputLocationDto {

    @Schema(description = "City", example = "Palo Alto")
    @Size(max = VALIDATION_LOCATION_LENGTH, message = VALIDATION_ERROR_FIELD_LENGTH)
    private String city;

    @Schema(description = "Region or State", example = "CA")
    @Size(max = VALIDATION_LOCATION_LENGTH, message = VALIDATION_ERROR_FIELD_LENGTH)
    private String region;

    @Schema(description = "Country", example = "USA")
    @Size(max = VALIDATION_LOCATION_LENGTH, message = VALIDATION_ERROR_FIELD_LENGTH)
    private String country;

    /**
     * The zip code is free text under the same limit, so letters and leading zeros are kept.
     */
    @Schema(description = "ZipCode", example = "90100")
    @Size(max = VALIDATION_LOCATION_LENGTH, message = VALIDATION_ERROR_FIELD_LENGTH)
    private String zipCode;
}
