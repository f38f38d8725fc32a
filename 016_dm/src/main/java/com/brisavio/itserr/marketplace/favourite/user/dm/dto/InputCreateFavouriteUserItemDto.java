/*
 * Request body for creating a favourite. Its constraints require a context and a non-blank item id
 * and cap subContext and itemId at the same DomainConstants limits used by the entity columns.
 * followed is a primitive, so it reads false when the JSON omits it.
 */
package com.brisavio.itserr.marketplace.favourite.user.dm.dto;

import com.brisavio.itserr.marketplace.favourite.user.dm.enums.ItemContext;
import com.brisavio.itserr.marketplace.favourite.user.dm.util.DomainConstants;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Schema(name = "InputCreateFavouriteUserItem", description = "DTO for creating a favourite user item")
public class InputCreateFavouriteUserItemDto {

    @Schema(description = "The context of the item", example = "catalog")
    @NotNull(message = "required field")
    private ItemContext context;

    /**
     * Optional: null and empty both pass, and only the upper bound is checked; {min} in the
     * message resolves to the Size default of 0.
     */
    @Schema(description = "The sub context of the item", example = "dataset")
    @Size(max = DomainConstants.SUB_CONTEXT_LENGTH, message = "field length must be between {min} and {max}")
    private String subContext;

    /**
     * NotBlank rejects null, empty and whitespace-only ids; the cap matches the length of the
     * item_id column.
     */
    @Schema(description = "The id of the item in its context", example = "a9e17e76-8e8f-4a3b-a7a0-29f9b7c6e275")
    @NotBlank(message = "required field")
    @Size(max = DomainConstants.ITEM_ID_LENGTH, message = "field length must be between {min} and {max}")
    private String itemId;

    @Schema(description = "Whether the user follows the item's news", example = "true")
    private boolean followed;
}
