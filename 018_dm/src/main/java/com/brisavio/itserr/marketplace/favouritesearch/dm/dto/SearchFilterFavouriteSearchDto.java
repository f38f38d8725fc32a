/*
 * One key/value filter of a favourite search, as carried in request and response JSON.
 */
package com.brisavio.itserr.marketplace.favouritesearch.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Schema(name = "SearchFilterFavouriteSearch", description = "A raw filter of a favourite search")
public class SearchFilterFavouriteSearchDto {

    /**
     * When the DTO is validated, a null, empty or whitespace key is rejected; the value may be
     * anything, including null.
     */
    @Schema(description = "The filter key", example = "type")
    @NotBlank(message = "required field")
    private String key;

    @Schema(description = "The filter value", example = "dataset")
    private String value;
}
