/*
 * Declares the HTTP contract of the favourite-user business service; a controller that implements
 * it takes on the mappings, validation and OpenAPI annotations. Single favourites are created,
 * read with their item's detail, patched and deleted by favourite id. Two queries find favourites
 * of a context, either paged with details or limited to given item ids. @Validated on the
 * interface lets Spring's method validation apply the parameter constraints (@Positive, @NotBlank,
 * @Size, @ValidQueryFilter) as well as the @Valid bodies.
 */
package com.brisavio.itserr.marketplace.favourite.user.bs.api;

import com.brisavio.itserr.marketplace.core.web.dto.OutputPageDto;
import com.brisavio.itserr.marketplace.core.web.enums.SortDirection;
import com.brisavio.itserr.marketplace.core.web.validation.annotation.ValidQueryFilter;
import com.brisavio.itserr.marketplace.favourite.user.bs.dto.FavouriteUserItemDetail;
import com.brisavio.itserr.marketplace.favourite.user.bs.dto.InputCreateFavouriteUserItemDto;
import com.brisavio.itserr.marketplace.favourite.user.bs.dto.InputPatchFavouriteUserItemDto;
import com.brisavio.itserr.marketplace.favourite.user.bs.dto.OutputFavouriteUserItemDetailDto;
import com.brisavio.itserr.marketplace.favourite.user.bs.dto.OutputFavouriteUserItemDto;
import com.brisavio.itserr.marketplace.favourite.user.bs.enums.ItemContext;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.Positive;
import jakarta.validation.constraints.PositiveOrZero;
import jakarta.validation.constraints.Size;

import java.util.List;
import java.util.UUID;

import org.springframework.http.HttpStatus;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;

import static org.springframework.http.MediaType.APPLICATION_JSON_VALUE;

/**
 * The caller's favourite items, at favourite-user-dm's paths, with the details of each item.
 */
@Tag(name = "Favourite User Items", description = "The logged in user's favourite items and their details")
@SecurityRequirement(name = "BearerAuth")
@Validated
public interface FavouriteUserItemApi {

    /**
     * Answers 201 with the favourite itself, without its item's details.
     */
    @Operation(summary = "Create a favourite item for the logged in user")
    @ResponseStatus(HttpStatus.CREATED)
    @PostMapping(value = "/favourite-user/items", produces = APPLICATION_JSON_VALUE, consumes = APPLICATION_JSON_VALUE)
    OutputFavouriteUserItemDto create(@Valid @RequestBody InputCreateFavouriteUserItemDto dto);

    /**
     * The item's details are typed as FavouriteUserItemDetail, the same declared type the paged
     * query returns.
     */
    @Operation(summary = "Fetch a favourite item of the logged in user with its item's details")
    @GetMapping(value = "/favourite-user/items/{favouriteUserItemId}", produces = APPLICATION_JSON_VALUE)
    OutputFavouriteUserItemDetailDto<FavouriteUserItemDetail> get(@PathVariable("favouriteUserItemId") UUID favouriteUserItemId);

    /**
     * Answers 204 with no body.
     */
    @Operation(summary = "Delete a favourite item of the logged in user")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    @DeleteMapping(value = "/favourite-user/items/{favouriteUserItemId}")
    void delete(@PathVariable("favouriteUserItemId") UUID favouriteUserItemId);

    /**
     * Takes a patch DTO separate from the create DTO and answers with the favourite without
     * details.
     */
    @Operation(summary = "Update the given fields of a favourite item of the logged in user")
    @PatchMapping(value = "/favourite-user/items/{favouriteUserItemId}", produces = APPLICATION_JSON_VALUE, consumes = APPLICATION_JSON_VALUE)
    OutputFavouriteUserItemDto patch(@PathVariable("favouriteUserItemId") UUID favouriteUserItemId,
                                     @Valid @RequestBody InputPatchFavouriteUserItemDto dto);

    @Operation(summary = "List the logged in user's favourite items of a context with their details",
            description = "sort names a favourite field (id, itemId, creationTime, ...) or an item detail field as "
                    + "itemDetail.<field>; filters (key1=v1,v2&key2=v3) apply to the item details where the context allows")
    @GetMapping(value = "/favourite-user/items", produces = APPLICATION_JSON_VALUE)
    OutputPageDto<OutputFavouriteUserItemDetailDto<FavouriteUserItemDetail>> findByContext(
            @RequestParam(name = "context") ItemContext context,
            @RequestParam(name = "subContext", required = false) String subContext,
            @ValidQueryFilter @RequestParam(name = "filters", required = false) String filters,
            @PositiveOrZero @RequestParam(name = "pageNumber", defaultValue = "0", required = false) int pageNumber,
            @Positive @RequestParam(name = "pageSize", defaultValue = "10", required = false) int pageSize,
            @RequestParam(name = "sort", defaultValue = "id", required = false) String sort,
            @RequestParam(name = "direction", defaultValue = "ASC", required = false) SortDirection direction);

    /**
     * itemIds arrives as one string together with its separator, which defaults to "," and must
     * have at least one character. A blank itemIds is refused before the call reaches the
     * implementation, and the result is an unpaged list of favourites without details.
     */
    @Operation(summary = "The logged in user's favourite items of a context among the given item ids")
    @GetMapping(value = "/favourite-user/items-by-item-ids", produces = APPLICATION_JSON_VALUE)
    List<OutputFavouriteUserItemDto> findByContextAndItemIds(
            @RequestParam(name = "context") ItemContext context,
            @RequestParam(name = "subContext", required = false) String subContext,
            @NotBlank @RequestParam(name = "itemIds") String itemIds,
            @Size(min = 1) @RequestParam(name = "itemIdSeparator", required = false, defaultValue = ",") String itemIdSeparator);
}
