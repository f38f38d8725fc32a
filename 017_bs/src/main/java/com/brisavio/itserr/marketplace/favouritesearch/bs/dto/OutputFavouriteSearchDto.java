package com.brisavio.itserr.marketplace.favouritesearch.bs.dto;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.brisavio.itserr.marketplace.favouritesearch.bs.enums.SearchContext;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.ZonedDateTime;
import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * DTO response representing a favouriteSearch.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
@Schema(name = "OutputFavouriteSearch", description = "DTO representing a favouriteSearch in response")
public class OutputFavouriteSearchDto {

    /**
     * Unique identifier for the favouriteSearch.
     */
    @Schema(description = "The ID of the resource", example = "a9e17e76-8e8f-4a3b-a7a0-29f9b7c6e275")
    private UUID id;

    /**
     * Name of the favouriteSearch.
     */
    @Schema(description = "The name of the favourite search", example = "My favourite search")
    private String name;

    /**
     * Context for the favouriteSearch.
     */
    @Schema(description = "The context of the favourite search", example = "items")
    private SearchContext context;

    /**
     * ID of the user who created the favouriteSearch.
     */
    @Schema(description = "The ID of the associated user", example = "de7b8f89-f1a4-4a1f-96e0-32e6d7b39c3f")
    private UUID userId;

    /**
     * The text used to perform the search for the favouriteSearch.
     */
    @Schema(description = "The text used to perform the search", example = "Godfath")
    private String searchText;

    /**
     * List of filters used to refine the search query.
     */
    @Schema(description = "List of search filters used to refine a search",
            type = "array",
            implementation = SearchFilter.class,
            example = "[{\"key\":\"type\",\"value\":\"dataset\"},{\"key\":\"status\",\"value\":\"active\"}]")
    private List<SearchFilter> searchFilters;

    /**
     * Timestamp when the favouriteSearch was created.
     */
    @Schema(description = "The creation time of the record", example = "2025-04-06T10:15:30+01:00")
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ssXXX")
    private ZonedDateTime creationTime;

    /**
     * Timestamp of the last update to the favouriteSearch.
     */
    @Schema(description = "The last update time of the record", example = "2025-04-06T10:15:30+01:00")
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ssXXX")
    private ZonedDateTime updateTime;
}
