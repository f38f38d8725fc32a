package com.brisavio.itserr.marketplace.search.dm.api;

import com.brisavio.itserr.marketplace.search.dm.dto.OutputGlobalSearchAutoCompleteDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputGlobalSearchDto;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;

import java.util.List;

import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * Interface GlobalSearchApi is an API for global search operations
 */
@Tag(name = "GlobalSearch", description = "Operations related to global search")
@SecurityRequirement(name = "BearerAuth")
@ApiResponses({ @ApiResponse(responseCode = "500", ref = "InternalServerError") })
public interface GlobalSearchApi {


    /**
     * Gets auto completions.
     *
     * @param terms the terms
     * @return the auto completions
     */
    @Operation(
            summary = "Perform global search for autocompletion and retrieve the results",
            description = "Perform the global for autocompletion search based on the terms provided and retrieve results")
    @ApiResponses({ @ApiResponse(responseCode = "200", description = "OK"),
            @ApiResponse(responseCode = "400", ref = "BadRequest") })
    @ResponseStatus(HttpStatus.OK)
    @GetMapping(value = "/global/auto-complete", produces = MediaType.APPLICATION_JSON_VALUE)
    List<OutputGlobalSearchAutoCompleteDto> getAutoCompletions(
            @NotNull @Size(min = 3)
            @RequestParam("terms") String terms);


    /**
     * Gets Global Search results across entities
     *
     * @param terms the terms
     * @return the search results
     */
    @Operation(
            summary = "Perform global search retrieve the results",
            description = "Perform the global search based on the terms provided and retrieve results")
    @ApiResponses({ @ApiResponse(responseCode = "200", description = "OK"),
            @ApiResponse(responseCode = "400", ref = "BadRequest") })
    @ResponseStatus(HttpStatus.OK)
    @GetMapping(value = "/global/search", produces = MediaType.APPLICATION_JSON_VALUE)
    List<OutputGlobalSearchDto> getSearch(
            @NotNull @Size(min = 3)
            @RequestParam("terms") String terms);



}
