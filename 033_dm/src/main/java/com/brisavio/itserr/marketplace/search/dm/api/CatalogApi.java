/*
 * Declares the HTTP contract of the catalog search index: upsert, read and delete for one document
 * id, a bulk delete, and three query endpoints for autocompletion, paged local and favourite
 * search, and grouped counts. Spring MVC takes the mapping and binding annotations from these
 * interface methods when a controller implements the interface, so paths, defaults and constraints
 * are set here rather than in the implementation. The class-level @Validated turns on method
 * validation, so the parameter constraints are checked before the implementing method body runs.
 * Every operation also documents a 500 response through the shared InternalServerError reference.
 */
package com.brisavio.itserr.marketplace.search.dm.api;

import com.brisavio.itserr.marketplace.core.web.validation.annotation.ValidPutIdParameters;
import com.brisavio.itserr.marketplace.core.web.validation.annotation.ValidQueryFilter;
import com.brisavio.itserr.marketplace.search.dm.constant.FilterConfigKeys;
import com.brisavio.itserr.marketplace.search.dm.dto.InputCatalogDto;
import com.brisavio.itserr.marketplace.search.dm.dto.InputFavouriteSearchDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputCatalogCountDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputCatalogDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputCatalogFavouriteDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputCatalogLocalSearchDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputGlobalSearchAutoCompleteDto;
import com.brisavio.itserr.marketplace.search.dm.enums.CatalogGroupByField;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Positive;
import jakarta.validation.constraints.PositiveOrZero;
import jakarta.validation.constraints.Size;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Sort;
import org.springframework.http.HttpStatus;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * Search Catalog Index Operations
 * <p>
 * Provides APIs used for Create, Read, Update and Delete operations in the Catalog index.
 *
 */
@Tag(name = "Catalog", description = "Operations related to catalog search")
@Validated
@SecurityRequirement(name = "BearerAuth")
@ApiResponses(value = {
        @ApiResponse(
                responseCode = "500",
                ref = "InternalServerError"
        )})
public interface CatalogApi {

    // Upserts by id. The path id and the JSON body arrive separately, and @Valid applies the bean
    // constraints declared inside InputCatalogDto. The method also carries @ValidPutIdParameters
    // from the core web validation library. Both create and update answer 200 with the stored
    // document as OutputCatalogDto. BadRequest and InternalServerError are references to shared
    // response components, not inline schemas.
    @Operation(summary = "Create/Update document in Catalog Search index", description = "Create a new document or update an existing document entry in the Catalog Search index using the provided dto." +
            " It also performs validations and returns errors in case of validation failures")
    @ApiResponses(value = { 
            @ApiResponse(
                    responseCode = "200",
                    description = "OK"), 
            @ApiResponse(
                    responseCode = "400",
                    ref = "BadRequest")})
    @ResponseStatus(value = HttpStatus.OK)
    @PutMapping(value = "/catalog/{id}", produces = {"application/json"}, consumes = {"application/json"})
    @ValidPutIdParameters
    OutputCatalogDto upsertCatalog(@PathVariable(value = "id") String id, @Valid @RequestBody InputCatalogDto catalog);


    // Reads one document by id. The literal paths /catalog/search, /catalog/count and
    // /catalog/auto-complete are more specific than /catalog/{id}, so Spring routes a GET on any
    // of them to its own method. A document whose id is one of those words therefore never reaches
    // this method.
    @Operation(summary = "Fetches document from Catalog Search index", description = "Fetches a document entry in the Catalog Search index using the provided id." +
            "It returns not found response in case if the id does not exist")
    @ApiResponses(value = { 
            @ApiResponse(
                    responseCode = "200",
                    description = "OK"), 
            @ApiResponse(
                    responseCode = "404",
                    ref = "NotFound")})
    @GetMapping(value = "/catalog/{id}", produces = {"application/json"})
    @ResponseStatus(value = HttpStatus.OK)
    OutputCatalogDto getCatalog(@PathVariable(value = "id") String id);

    // Deletes one document by id. The method is void and @ResponseStatus fixes NO_CONTENT, so a
    // successful call answers 204 with an empty body. A DELETE without an id segment does not
    // match this pattern.
    @Operation(summary = "Deletes document from Catalog Search index", description = "Deletes a document entry in the Catalog Search index using the provided id." +
            "It returns not found response in case if the id does not exist")
    @ApiResponses(value = { 
            @ApiResponse(
                    responseCode = "204",
                    description = "No Content"), 
            @ApiResponse(
                    responseCode = "404",
                    ref = "NotFound")})
    @DeleteMapping("/catalog/{id}")
    @ResponseStatus(value = HttpStatus.NO_CONTENT)
    void deleteCatalog(@PathVariable(value = "id") String id);

    // Removes every catalog document. hidden = true only keeps the operation out of the generated
    // OpenAPI document, so the /catalog-all mapping still serves any caller that uses it. The
    // request takes no id or body, so nothing in it narrows what is removed.
    @Operation(summary = "Deletes all the documents from Catalog Search index", description = "Deletes all the documents in the Catalog Search index.", hidden = true)
    @ApiResponses(value = { 
            @ApiResponse(
                    responseCode = "204",
                    description = "No Content")})
    @DeleteMapping("/catalog-all")
    @ResponseStatus(value = HttpStatus.NO_CONTENT)
    void deleteAll();

    // terms is required in two ways: @RequestParam defaults to required, and @NotNull rejects a
    // null value. @Size(min = 3) then counts characters, so terms=ab fails and terms=abc passes.
    // The result is a plain list with no paging parameters.
    @Operation(summary = "Perform catalog search for autocompletion and retrieve the results", description = "Perform catalog search for autocompletion based on the terms provided and retrieve results")
    @ApiResponses(value = { 
            @ApiResponse(
                    responseCode = "200",
                    description = "OK"), 
            @ApiResponse(
                    responseCode = "400",
                    ref = "BadRequest")})
    @ResponseStatus(value = HttpStatus.OK)
    @GetMapping(value = "/catalog/auto-complete", produces = {"application/json"})
    List<OutputGlobalSearchAutoCompleteDto> getAutoCompletions(@NotNull @Size(min = 3) @RequestParam(value = "terms") String terms);

    // Paged local search. terms is optional, and @Size ignores null, so leaving it out passes
    // while terms=ab fails. filters is validated by @ValidQueryFilter keyed to
    // FilterConfigKeys.CATALOG. With no paging parameters the request asks for page 0, size 10,
    // sort "relevance", direction DESC. pageNumber=-1 fails @PositiveOrZero and pageSize=0 fails
    // @Positive. direction is converted to Sort.Direction, so a value that is not one of its
    // constants fails binding before validation runs. When multiSort is absent, the implementation
    // receives an empty string, not null.
    @Operation(summary = "Perform catalog local search and retrieve the results", description = "Perform the catalog local search based on the terms and filters provided and retrieve results", parameters = {
            @Parameter(name = "terms", description = "The terms to search for"),
            @Parameter(name = "filters", description = "The additional filters to apply in the format key1=value1,value2&key2=value3,value4"),
            @Parameter(name = "pageNumber", description = "The page index, starting from 0"),
            @Parameter(name = "pageSize", description = "The number of items per page"),
            @Parameter(name = "sort", description = "The field by which to sort the results"),
            @Parameter(name = "direction", description = "The sorting direction: ASC or DESC"),
            @Parameter(name = "multiSort", description = "The multiple fields to sort by, takes preference over sort in the format field1,field2:desc,field3")
    })
    @ApiResponses(value = { 
            @ApiResponse(
                    responseCode = "200",
                    description = "OK"), 
            @ApiResponse(
                    responseCode = "400",
                    ref = "BadRequest")})
    @ResponseStatus(value = HttpStatus.OK)
    @GetMapping(value = "/catalog/search", produces = {"application/json"})
    Page<OutputCatalogLocalSearchDto> getLocalSearch(
            @Size(min = 3) @RequestParam(value = "terms", required = false) String terms,
            @RequestParam(value = "filters", required = false) @ValidQueryFilter(configKey = FilterConfigKeys.CATALOG) String filters,
            @RequestParam(name = "pageNumber", defaultValue = "0", required = false) @PositiveOrZero int pageNumber,
            @RequestParam(name = "pageSize", defaultValue = "10", required = false) @Positive int pageSize,
            @RequestParam(name = "sort", defaultValue = "relevance", required = false) String sort,
            @RequestParam(name = "direction", defaultValue = "DESC", required = false) Sort.Direction direction,
            @RequestParam(name = "multiSort", defaultValue = "", required = false) String multiSort);

    // Favourite search takes its selection from a JSON body validated with @Valid instead of from
    // terms, so it is mapped as a POST that consumes JSON. It shares the filters, paging and sort
    // defaults and constraints of getLocalSearch. It has no multiSort parameter, so a request can
    // set only one sort field and direction.
    @Operation(summary = "Perform catalog favourite search and retrieve the results", description = "Perform the catalog favourite search based on the ids and filters provided and retrieve results")
    @ApiResponses(value = { 
            @ApiResponse(
                    responseCode = "200",
                    description = "OK"), 
            @ApiResponse(
                    responseCode = "400",
                    ref = "BadRequest")})
    @ResponseStatus(value = HttpStatus.OK)
    @PostMapping(value = "/catalog/favourite", produces = {"application/json"}, consumes = {"application/json"})
    Page<OutputCatalogFavouriteDto> getFavourite(
            @Valid @RequestBody InputFavouriteSearchDto favourite, 
            @RequestParam(value = "filters", required = false) @ValidQueryFilter(configKey = FilterConfigKeys.CATALOG) String filters, 
            @RequestParam(name = "pageNumber", defaultValue = "0", required = false) @PositiveOrZero int pageNumber,
            @RequestParam(name = "pageSize", defaultValue = "10", required = false) @Positive int pageSize,
            @RequestParam(name = "sort", defaultValue = "relevance", required = false) String sort,
            @RequestParam(name = "direction", defaultValue = "DESC", required = false) Sort.Direction direction);

    // Returns counts instead of pages, as a list of OutputCatalogCountDto. groupBy binds each
    // value to a CatalogGroupByField constant, taken from repeated groupBy parameters or from one
    // comma-separated value. A name that is not a constant fails conversion, and leaving groupBy
    // out passes null. terms and filters follow the same rules as in getLocalSearch.
    @Operation(summary = "Returns the count of catalog items grouped by provided fields", description = "Returns the count of catalog items based on the terms and filters provided", parameters = {
            @Parameter(name = "terms", description = "The terms to search for"),
            @Parameter(name = "filters", description = "The additional filters to apply in the format key1=value1,value2&key2=value3,value4"),
            @Parameter(name = "groupBy", description = "The list of fields to group by")
    })
    @ApiResponses(value = { 
            @ApiResponse(
                    responseCode = "200",
                    description = "OK"), 
            @ApiResponse(
                    responseCode = "400",
                    ref = "BadRequest")
    })
    @ResponseStatus(value = HttpStatus.OK)
    @GetMapping(value = "/catalog/count", produces = {"application/json"})
    List<OutputCatalogCountDto> getCount(
            @Size(min = 3) @RequestParam(value = "terms", required = false) String terms,
            @ValidQueryFilter(configKey = FilterConfigKeys.CATALOG) @RequestParam(value = "filters", required = false) String filters,
            @RequestParam(value = "groupBy", required = false) List<CatalogGroupByField> groupBy
    );
}
