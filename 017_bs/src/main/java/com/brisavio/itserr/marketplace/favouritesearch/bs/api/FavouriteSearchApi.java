package com.brisavio.itserr.marketplace.favouritesearch.bs.api;

import com.brisavio.itserr.marketplace.favouritesearch.bs.dto.InputCreateFavouriteSearchDto;
import com.brisavio.itserr.marketplace.favouritesearch.bs.dto.OutputFavouriteSearchDto;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.validation.Valid;

import java.util.UUID;

import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * The FavouriteSearch API: it provides endpoints for retrieving, creating, and deleting FavouriteSearch.
 */
@Tag(
        name = "FavouriteSearch",
        description = "The FavouriteSearch API: it provides endpoints for retrieving, creating, and deleting FavouriteSearch."
)
@SecurityRequirement(name = "BearerAuth")
public interface FavouriteSearchApi {

    /**
     * Create a favouriteSearch for the authenticated user.
     *
     * @param inputCreateFavouriteSearchDto the data of the favouriteSearch to create
     * @return the newly created favouriteSearch
     */
    @Operation(
            summary = "create a favouriteSearch for the authenticated user",
            responses = @ApiResponse(responseCode = "201", description = "Created")
    )
    @PostMapping(
            value = "/favourite-searches",
            consumes = MediaType.APPLICATION_JSON_VALUE,
            produces = MediaType.APPLICATION_JSON_VALUE
    )
    @ResponseStatus(HttpStatus.CREATED)
    OutputFavouriteSearchDto create(
            @Valid @RequestBody InputCreateFavouriteSearchDto inputCreateFavouriteSearchDto
    );

    /**
     * delete favouriteSearch by id
     *
     * @param favouriteSearchId the id of the favouriteSearch to delete
     */
    @Operation(
            summary = "delete favouriteSearch by id for the authenticated user",
            responses = {
                    @ApiResponse(responseCode = "204", description = "No Content"),
                    @ApiResponse(responseCode = "404", description = "Not Found")
            }
    )
    @ResponseStatus(HttpStatus.NO_CONTENT)
    @DeleteMapping(value = "/favourite-searches/{favouriteSearchId}", produces = MediaType.APPLICATION_JSON_VALUE)
    void deleteById(
            @PathVariable("favouriteSearchId") UUID favouriteSearchId
    );

}
