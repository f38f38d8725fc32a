package com.brisavio.itserr.marketplace.favouritesearch.dm.api;

import com.brisavio.itserr.marketplace.favouritesearch.dm.dto.InputCreateFavouriteSearchDto;
import com.brisavio.itserr.marketplace.favouritesearch.dm.dto.OutputFavouriteSearchDto;
import com.brisavio.itserr.marketplace.favouritesearch.dm.enums.SearchContext;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.validation.Valid;
import jakarta.validation.constraints.Positive;
import jakarta.validation.constraints.PositiveOrZero;

import java.util.UUID;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Sort;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * The FavouriteSearch API is responsible for providing the information of a FavouriteSearch
 * and all the available operation to perform on FavouriteSearch.
 *
 * <p>It requires authentication in the form of a Bearer token.
 *
 */
@Tag(name = "FavouriteSearch", description = "The FavouriteSearch API: it provides endpoints for retrieving, creating, and deleting FavouriteSearch.")
@SecurityRequirement(name = "BearerAuth")
public interface FavouriteSearchApi {
    /**
     * Create favouriteSearch for authenticated user.
     *
     * @param input required JSON payload used to create the new favouriteSearch.
     * @return OutputFavouriteSearchDto data of the newly saved favouriteSearch
     */
    @Operation(summary = "create a favouriteSearch for the authenticated user", responses = @ApiResponse(responseCode = "201", description = "Created"))
    @PostMapping(value = "/favourite-searches", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.CREATED)
    OutputFavouriteSearchDto create(@Valid @RequestBody InputCreateFavouriteSearchDto input);


    /**
     * Find all user's favouriteSearches.
     *
     * @param context    optional context to filter by.
     * @param searchText text to filter by.
     * @param pageNumber number page to request.
     * @param pageSize   number of results per page.
     * @param sort       field on which to sort the results.
     * @param direction  the sort direction (ASC or DESC).
     * @return page of favouriteSearches.
     */
    @Operation(summary = "find all favouriteSearches for the authenticated user", responses = @ApiResponse(responseCode = "200", description = "OK"))
    @GetMapping(value = "/favourite-searches", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    Page<OutputFavouriteSearchDto> findAll(@RequestParam(name = "context", required = false) SearchContext context,
                                           @RequestParam(name = "searchText", defaultValue = "", required = false) String searchText,
                                           @RequestParam(name = "pageNumber", defaultValue = "0", required = false) @PositiveOrZero int pageNumber,
                                           @RequestParam(name = "pageSize", defaultValue = "10", required = false) @Positive int pageSize,
                                           @RequestParam(name = "sort", defaultValue = "creationTime", required = false) String sort,
                                           @RequestParam(name = "direction", defaultValue = "DESC", required = false) Sort.Direction direction);


    /**
     * Find favouriteSearch by id.
     *
     * @param favouriteSearchId id used to fetch the favouriteSearch.
     * @return data of the favouriteSearch fetched.
     */
    @Operation(summary = "find favouriteSearch by id for the authenticated user", responses = {@ApiResponse(responseCode = "200", description = "OK"),
            @ApiResponse(responseCode = "404", description = "Not Found")})
    @GetMapping(value = "/favourite-searches/{favouriteSearchId}", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    OutputFavouriteSearchDto findById(@PathVariable(value = "favouriteSearchId") UUID favouriteSearchId);


    /**
     * Delete single favouriteSearch by id.
     *
     * @param favouriteSearchId id used to delete the favouriteSearch.
     */
    @Operation(summary = "delete favouriteSearch by id for the authenticated user", responses = {@ApiResponse(responseCode = "204", description = "No Content"),
            @ApiResponse(responseCode = "404", description = "Not Found")})
    @ResponseStatus(HttpStatus.NO_CONTENT)
    @DeleteMapping(value = "/favourite-searches/{favouriteSearchId}", produces = MediaType.APPLICATION_JSON_VALUE)
    void deleteById(@PathVariable(value = "favouriteSearchId") UUID favouriteSearchId);
}
