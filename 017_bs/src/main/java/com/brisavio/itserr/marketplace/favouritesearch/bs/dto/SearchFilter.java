package com.brisavio.itserr.marketplace.favouritesearch.bs.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A raw filter of a favourite search, as the front end sends it.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Schema(name = "SearchFilter", description = "A raw filter of a favourite search")
public class SearchFilter {

    @Schema(description = "The filter key", example = "type")
    private String key;

    @Schema(description = "The filter value", example = "dataset")
    private String value;
}
