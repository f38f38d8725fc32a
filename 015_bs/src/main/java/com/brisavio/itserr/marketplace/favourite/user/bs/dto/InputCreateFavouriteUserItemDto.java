/*
 * Carries the body of a favourite creation: the context and item the favourite points to, and
 * whether the user follows the item's news, with Bean Validation constraints on the required
 * fields.
 */
package com.brisavio.itserr.marketplace.favourite.user.bs.dto;

import com.brisavio.itserr.marketplace.favourite.user.bs.enums.ItemContext;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Lombok supplies getters, setters, a builder and both constructors, and the no-arg constructor
 * lets Jackson bind a body.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Schema(name = "InputCreateFavouriteUserItem", description = "DTO for creating a favourite user item")
public class InputCreateFavouriteUserItemDto {

    /**
     * An unknown id already throws inside ItemContext.ofId while binding, so NotNull only catches
     * a missing or null context.
     */
    @Schema(description = "The context of the item", example = "catalog")
    @NotNull(message = "required field")
    private ItemContext context;

    /**
     * This field has no constraint, so null is accepted.
     */
    @Schema(description = "The sub context of the item", example = "dataset")
    private String subContext;

    /**
     * NotBlank rejects null, empty and whitespace-only ids.
     */
    @Schema(description = "The id of the item in its context", example = "a9e17e76-8e8f-4a3b-a7a0-29f9b7c6e275")
    @NotBlank(message = "required field")
    private String itemId;

    /**
     * The field is primitive, so an absent value binds to false.
     */
    @Schema(description = "Whether the user follows the item's news", example = "true")
    private boolean followed;
}
