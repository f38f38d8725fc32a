/*
 * Defines the REST contract for a logged-in user's favourite items: create, read, partially update
 * and delete by UUID, list by context with paging, and look up by a delimited list of item ids. It
 * also covers paging through the subscribers of one item and removing an item for all users.
 * Implementing controllers inherit the mappings, status codes and validation constraints declared
 * here. The context parameter binds to ItemContext through the converter registered in
 * FavouriteUserWebConfiguration, and the optional subContext arrives as null when omitted.
 */
package com.brisavio.itserr.marketplace.favourite.user.dm.api;

import com.brisavio.itserr.marketplace.core.web.validation.annotation.ValidPutIdParameters;
import com.brisavio.itserr.marketplace.favourite.user.dm.dto.InputCreateFavouriteUserItemDto;
import com.brisavio.itserr.marketplace.favourite.user.dm.dto.InputPatchFavouriteUserItemDto;
import com.brisavio.itserr.marketplace.favourite.user.dm.dto.OutputFavouriteUserItemDto;
import com.brisavio.itserr.marketplace.favourite.user.dm.dto.OutputFavouriteUserItemSubscriberDto;
import com.brisavio.itserr.marketplace.favourite.user.dm.enums.ItemContext;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.Positive;
import jakarta.validation.constraints.PositiveOrZero;
import jakarta.validation.constraints.Size;

import java.util.List;
import java.util.UUID;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Sort;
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

@Tag(name = "Favourite User Items",
        description = "Operations related to favourite user items")
@SecurityRequirement(name = "BearerAuth")
@ApiResponses({
        // These ref values name reusable responses that must exist in the OpenAPI components. Both
        // are attached to every operation in addition to each method's own list.
        @ApiResponse(responseCode = "401", ref = "Unauthorized"),
        @ApiResponse(responseCode = "500", ref = "InternalServerError"),
})
@Validated
public interface FavouriteUserItemApi {

    // @Valid triggers bean validation of the body before the method runs. A success answers 201
    // through @ResponseStatus, and the documented 409 covers a conflicting favourite.
    @Operation(
            description = "Create a new favourite user item for the given context based on" +
                    "the provided dto. It also performs validations and returns errors " +
                    "in case of validation failures",
            summary = "Create new favourite user item for logged in user"
    )
    @ApiResponses({
            @ApiResponse(responseCode = "201", description = "OK"),
            @ApiResponse(responseCode = "400", ref = "BadRequest"),
            @ApiResponse(responseCode = "409", ref = "Conflict")
    })
    @ResponseStatus(HttpStatus.CREATED)
    @PostMapping(value = "/favourite-user/items", produces = APPLICATION_JSON_VALUE, consumes = APPLICATION_JSON_VALUE)
    OutputFavouriteUserItemDto create(@Valid @RequestBody InputCreateFavouriteUserItemDto dto);


    // Spring converts the path variable to UUID, so a malformed id fails binding before the method
    // runs. That failure is separate from the 404 for a well-formed id that does not exist.
    @Operation(
            description = "Fetches a favourite user item using the provided id." +
                    "It returns not found response in case if the id does not exist",
            summary = "Fetches favourite user item for the provided id for logged in user"
    )
    @ApiResponses({
            @ApiResponse(responseCode = "200", description = "OK"),
            @ApiResponse(responseCode = "404", ref = "NotFound")
    })
    @GetMapping(value = "/favourite-user/items/{favouriteUserItemId}", produces = APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    OutputFavouriteUserItemDto get(@PathVariable("favouriteUserItemId") UUID favouriteUserItemId);

    // Success returns 204 with no body, which is why the return type is void and no produces media
    // type is declared.
    @Operation(
            description = "Deletes a favourite user item using the provided id." +
                    "It returns not found response in case if the id does not exist",
            summary = "Deletes favourite user item for the provided id for logged in user"
    )
    @ApiResponses({
            @ApiResponse(responseCode = "204", description = "No Content"),
            @ApiResponse(responseCode = "404", ref = "NotFound")
    })
    @DeleteMapping(value = "/favourite-user/items/{favouriteUserItemId}")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    void delete(@PathVariable("favouriteUserItemId") UUID favouriteUserItemId);

    // Only fields present in the body are meant to change. @ValidPutIdParameters is given the name
    // of the path variable it refers to, while @Valid still validates the body itself.
    @Operation(
            description = "Updates only the provided fields of favourite user item based on " +
                    "the provided dto. It also performs validations and returns errors in case of validation failures",
            summary = "Updates an existing favourite user item for logged in user"
    )
    @ApiResponses({
            @ApiResponse(responseCode = "200", description = "OK"),
            @ApiResponse(responseCode = "400", ref = "BadRequest"),
            @ApiResponse(responseCode = "404", ref = "NotFound")
    })
    @ResponseStatus(HttpStatus.OK)
    @PatchMapping(value = "/favourite-user/items/{favouriteUserItemId}", produces = APPLICATION_JSON_VALUE, consumes = APPLICATION_JSON_VALUE)
    @ValidPutIdParameters(pathIdParam = "favouriteUserItemId")
    OutputFavouriteUserItemDto patch(@PathVariable("favouriteUserItemId") UUID favouriteUserItemId, @Valid @RequestBody InputPatchFavouriteUserItemDto dto);

    // Paging defaults to page 0 of 10 items sorted by id ascending. Page numbers are zero-based,
    // so pageNumber=2 with pageSize=10 asks for the 21st to 30th matches. @PositiveOrZero rejects
    // negative pages and @Positive rejects a size of 0. direction binds to Sort.Direction, so text
    // other than its ASC and DESC constants fails binding.
    @Operation(
            summary = "Retrieve all favourite user items matching the provided context for logged in user",
            parameters = {
                    @Parameter(name = "context", description = "The context to search favourite user items for"),
                    @Parameter(name = "subContext", description = "The sub context to search favourite user items for"),
                    @Parameter(name = "pageNumber", description = "The page index, starting from 0"),
                    @Parameter(name = "pageSize", description = "The number of items per page"),
                    @Parameter(name = "sort", description = "The field by which to sort the results"),
                    @Parameter(name = "direction", description = "The sorting direction: ASC or DESC")
            },
            responses = {
                    @ApiResponse(responseCode = "200", description = "OK"),
                    @ApiResponse(responseCode = "400", ref = "BadRequest")
            }
    )
    @ResponseStatus(HttpStatus.OK)
    @GetMapping(value = "/favourite-user/items", produces = APPLICATION_JSON_VALUE)
    Page<OutputFavouriteUserItemDto> findByContext(@RequestParam(name = "context") ItemContext context,
                                                   @RequestParam(name = "subContext", required = false) String subContext,
                                                   @PositiveOrZero @RequestParam(name = "pageNumber", defaultValue = "0", required = false) int pageNumber,
                                                   @Positive @RequestParam(name = "pageSize", defaultValue = "10", required = false) int pageSize,
                                                   @RequestParam(name = "sort", defaultValue = "id", required = false) String sort,
                                                   @RequestParam(name = "direction", defaultValue = "ASC", required = false) Sort.Direction direction);

    // Unlike findByContext, this returns an unpaged List. All ids travel in one request parameter
    // joined by itemIdSeparator: itemIds=a1;b2;c3 with itemIdSeparator=; names three items, and
    // the separator defaults to a comma. @NotBlank rejects an empty or whitespace-only id string,
    // and @Size(min = 1) rejects an empty separator.
    @Operation(
            summary = "Retrieve all favourite user items matching the provided context for logged in user",
            parameters = {
                    @Parameter(name = "context", description = "The context to search favourite user items for"),
                    @Parameter(name = "subContext", description = "The sub context to search favourite user items for"),
                    @Parameter(name = "itemIds", description = "The items ids separated by a separator"),
                    @Parameter(name = "itemIdSeparator", description = "The item id separator, default if comma i.e ','"),
            },
            responses = {
                    @ApiResponse(responseCode = "200", description = "OK"),
                    @ApiResponse(responseCode = "400", ref = "BadRequest")
            }
    )
    @ResponseStatus(HttpStatus.OK)
    @GetMapping(value = "/favourite-user/items-by-item-ids", produces = APPLICATION_JSON_VALUE)
    List<OutputFavouriteUserItemDto> findByContextAndItemIds(@RequestParam(name = "context") ItemContext context,
                                                             @RequestParam(name = "subContext", required = false) String subContext,
                                                             @NotBlank @RequestParam(name = "itemIds") String itemIds,
                                                             @Size(min = 1) @RequestParam(name = "itemIdSeparator", required = false, defaultValue = ",") String itemIdSeparator);

    // This is mapped under the literal path /favourite-user/items/subscribers. Spring prefers a
    // literal segment over the {favouriteUserItemId} pattern, so this GET is not routed to get()
    // as an unparseable UUID. Paging defaults and constraints match findByContext, and itemId here
    // is one plain string that is not split.
    @Operation(
            summary = "Retrieves a paginated list of the subscribers that have followed the item",
            parameters = {
                    @Parameter(name = "context", description = "The context to search favourite user items for"),
                    @Parameter(name = "subContext", description = "The sub context to search favourite user items for"),
                    @Parameter(name = "itemId", description = "The item id to search for"),
                    @Parameter(name = "pageNumber", description = "The page index, starting from 0"),
                    @Parameter(name = "pageSize", description = "The number of items per page"),
                    @Parameter(name = "sort", description = "The field by which to sort the results"),
                    @Parameter(name = "direction", description = "The sorting direction: ASC or DESC")
            },
            responses = {
                    @ApiResponse(responseCode = "200", description = "OK"),
                    @ApiResponse(responseCode = "400", ref = "BadRequest")
            }
    )
    @ResponseStatus(HttpStatus.OK)
    @GetMapping(value = "/favourite-user/items/subscribers", produces = APPLICATION_JSON_VALUE)
    Page<OutputFavouriteUserItemSubscriberDto> findSubscribers(@RequestParam(name = "context") ItemContext context,
                                                               @RequestParam(name = "subContext", required = false) String subContext,
                                                               @NotBlank @RequestParam(name = "itemId") String itemId,
                                                               @PositiveOrZero @RequestParam(name = "pageNumber", defaultValue = "0", required = false) int pageNumber,
                                                               @Positive @RequestParam(name = "pageSize", defaultValue = "10", required = false) int pageSize,
                                                               @RequestParam(name = "sort", defaultValue = "id", required = false) String sort,
                                                               @RequestParam(name = "direction", defaultValue = "ASC", required = false) Sort.Direction direction);

    // hidden = true keeps this operation out of the generated OpenAPI document while the endpoint
    // stays mapped. It is keyed by context, optional subContext and one itemId rather than by
    // favourite UUID. It answers 200 with a list of item DTOs, unlike the 204 used by delete().
    // Its path differs from the GET lookup /items-by-item-ids only by the trailing s.
    @Operation(
            summary = "Deletes related favourite user items for all users.",
            parameters = {
                    @Parameter(name = "context", description = "The context to search favourite user items for"),
                    @Parameter(name = "subContext", description = "The sub context to search favourite user items for"),
                    @Parameter(name = "itemId", description = "The item id to search for"),
            },

            responses = {
                    @ApiResponse(responseCode = "200", description = "OK"),
                    @ApiResponse(responseCode = "400", ref = "BadRequest")
            },
            hidden = true
    )
    @ResponseStatus(HttpStatus.OK)
    @DeleteMapping(value = "/favourite-user/items-by-item-id", produces = APPLICATION_JSON_VALUE)
    List<OutputFavouriteUserItemDto> deleteByContextAndItemId(@RequestParam(name = "context") ItemContext context,
                                                              @RequestParam(name = "subContext", required = false) String subContext,
                                                              @NotBlank @RequestParam(name = "itemId") String itemId);
}
