/*
 * Carries the JSON body for creating a favourite search. Lombok generates accessors, a builder and
 * an all-arguments constructor. The field constraints are checked when the create endpoint
 * receives the body marked valid.
 */
package com.brisavio.itserr.marketplace.favouritesearch.dm.dto;

import com.brisavio.itserr.marketplace.favouritesearch.dm.enums.SearchContext;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@AllArgsConstructor
@Schema(name = "InputCreateFavouriteSearch", description = "DTO for creating a favouriteSearch")
public class InputCreateFavouriteSearchDto {

    /**
     * A blank or whitespace-only name fails, and so does one longer than 255 characters; with no
     * minimum set, the size message reports min as 0.
     */
    @Schema(description = "The name of the favourite search", example = "My favourite search")
    @NotBlank(message = "required field")
    @Size(max = 255, message = "field length must be between {min} and {max}")
    private String name;

    /**
     * Only presence is checked, since an enum value cannot be blank.
     */
    @Schema(description = "The context of the favourite search", example = "items")
    @NotNull(message = "required field")
    private SearchContext context;

    @Schema(description = "The text used to perform the search", example = "Godfath")
    @NotBlank(message = "required field")
    @Size(max = 255, message = "field length must be between {min} and {max}")
    private String searchText;


    /**
     * The list itself may be null or empty; each element present is validated on its own.
     */
    @Schema(description = "Raw filters of the search provided by the frontend")
    private List<@Valid SearchFilterFavouriteSearchDto> searchFilters;

}
