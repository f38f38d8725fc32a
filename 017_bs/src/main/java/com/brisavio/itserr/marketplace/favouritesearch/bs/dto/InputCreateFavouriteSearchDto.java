package com.brisavio.itserr.marketplace.favouritesearch.bs.dto;

import com.brisavio.itserr.marketplace.favouritesearch.bs.enums.SearchContext;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * DTO for creating a favouriteSearch, used by controllers.
 */
@Data
@Builder
@AllArgsConstructor
@Schema(name = "InputCreateFavouriteSearch", description = "DTO for creating a favouriteSearch")
public class InputCreateFavouriteSearchDto {

    /**
     * Name of the favouriteSearch to be created.
     */
    @Schema(description = "The name of the favourite search", example = "My favourite search")
    @NotBlank(message = "required field")
    @Size(max = 255, message = "field length must be between {min} and {max}")
    private String name;

    /**
     * Context in which the favouriteSearch is applied.
     */
    @Schema(description = "The context of the favourite search", example = "items")
    @NotNull(message = "required field")
    private SearchContext context;

    /**
     * The text used to perform the search for the favouriteSearch.
     */
    @Schema(description = "The text used to perform the search", example = "Godfath")
    @NotBlank(message = "required field")
    @Size(max = 255, message = "field length must be between {min} and {max}")
    private String searchText;

    /**
     * List of filters used to refine the search query.
     */
    @Schema(description = "List of search filters to refine a search",
            type = "array",
            implementation = SearchFilter.class,
            example = "[{\"key\":\"type\",\"value\":\"dataset\"},{\"key\":\"status\",\"value\":\"active\"}]")
    @Size(max = 50, message = "Maximum number of filters exceeded ({max})")
    private List<SearchFilter> searchFilters;
}
