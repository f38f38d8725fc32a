/*
 * The JSON response for one favourite search. The filters are a list of key/value objects. The two
 * timestamps are written as text with a fixed pattern, so clients get second precision and an
 * explicit offset.
 */
package com.brisavio.itserr.marketplace.favouritesearch.dm.dto;

import com.brisavio.itserr.marketplace.favouritesearch.dm.enums.SearchContext;
import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.ZonedDateTime;
import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Schema(name = "OutputFavouriteSearch", description = "DTO representing a favouriteSearch in response")
public class OutputFavouriteSearchDto {

    @Schema(description = "The ID of the resource", example = "a9e17e76-8e8f-4a3b-a7a0-29f9b7c6e275")
    private UUID id;

    @Schema(description = "The name of the favourite search", example = "My favourite search")
    private String name;

    /**
     * The owner's id, as taken from the token when the search was created.
     */
    @Schema(description = "The ID of the associated user", example = "de7b8f89-f1a4-4a1f-96e0-32e6d7b39c3f")
    private UUID userId;

    @Schema(description = "The context of the favourite search", example = "items")
    private SearchContext context;

    @Schema(description = "The text used to perform the search", example = "Godfath")
    private String searchText;

    /**
     * The filters in their stored order; each element carries a key and a value.
     */
    @Schema(description = "Raw filters of the search provided by the frontend")
    private List<SearchFilterFavouriteSearchDto> searchFilters;

    /**
     * XXX writes "Z" for a zero offset and "+01:00" otherwise, and the pattern has no fraction. A
     * UTC time of 10:15:30.123456 is therefore written as "…T10:15:30Z".
     */
    @Schema(description = "The creation time of the record", example = "2025-04-06T10:15:30+01:00")
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ssXXX")
    private ZonedDateTime creationTime;

    @Schema(description = "The last update time of the record", example = "2025-04-06T10:15:30+01:00")
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ssXXX")
    private ZonedDateTime updateTime;
}
