/*
 * Declares the HTTP contract of the discussion search index, with the same shape as the catalog
 * contract: upsert, read and delete by id, a hidden bulk delete, autocompletion, paged local
 * search and grouped counts, but no favourite search. An implementing controller exposes exactly
 * these mappings and bindings. The class-level @Validated makes the parameter constraints run
 * before the implementation does. Filter validation is keyed to FilterConfigKeys.DISCUSSION
 * instead of the catalog key, so the two indexes can accept different filter keys.
 */
package com.brisavio.itserr.marketplace.search.dm.api;

import com.brisavio.itserr.marketplace.core.web.validation.annotation.ValidPutIdParameters;
import com.brisavio.itserr.marketplace.core.web.validation.annotation.ValidQueryFilter;
import com.brisavio.itserr.marketplace.search.dm.constant.FilterConfigKeys;
import com.brisavio.itserr.marketplace.search.dm.dto.InputDiscussionDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputDiscussionCountDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputDiscussionDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputDiscussionLocalSearchDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputGlobalSearchAutoCompleteDto;
import com.brisavio.itserr.marketplace.search.dm.enums.DiscussionGroupByField;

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
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * Discussion Index Ops Operations
 * <p>
 * Provides APIs used for Create, Read, Update and Delete operations in the <code>Discussion Index Ops</code> index.
 *
 */
@Tag(name = "Discussion", description = "Operations related to discussion search")
@Validated
@SecurityRequirement(name = "BearerAuth")
@ApiResponses(value = {
        @ApiResponse(
                responseCode = "500",
                ref = "InternalServerError"
        )})
public interface DiscussionApi {

    // PUT creates or replaces a document by id. The InputDiscussionDto body is validated through
    // @Valid, and the method carries @ValidPutIdParameters from the core validation library.
    // Success is 200 with the document returned as OutputDiscussionDto. Because consumes lists
    // only application/json, a body in another content type is refused before binding.
    @Operation(summary = "Create/Update document in Discussion Search index", description = "Create a new document or update an existing document entry in the Discussion Search index using the provided dto." +
            " It also performs validations and returns errors in case of validation failures")
    @ApiResponses(value = { 
            @ApiResponse(
                    responseCode = "200",
                    description = "OK"), 
            @ApiResponse(
                    responseCode = "400",
                    ref = "BadRequest")})
    @ResponseStatus(value = HttpStatus.OK)
    @PutMapping(value = "/discussion/{id}", produces = {"application/json"}, consumes = {"application/json"})
    @ValidPutIdParameters
    OutputDiscussionDto upsertDiscussion(@PathVariable(value = "id") String id, @Valid @RequestBody InputDiscussionDto discussion);


    // GET by id. Because /discussion/search, /discussion/count and /discussion/auto-complete are
    // literal paths, Spring prefers them over /discussion/{id}. A discussion whose id is one of
    // those words cannot be fetched here.
    @Operation(summary = "Fetches document from Discussion Search index", description = "Fetches a document entry in the Discussion Search index using the provided id." +
            "It returns not found response in case if the id does not exist")
    @ApiResponses(value = { 
            @ApiResponse(
                    responseCode = "200",
                    description = "OK"), 
            @ApiResponse(
                    responseCode = "404",
                    ref = "NotFound")})
    @GetMapping(value = "/discussion/{id}", produces = {"application/json"})
    @ResponseStatus(value = HttpStatus.OK)
    OutputDiscussionDto getDiscussion(@PathVariable(value = "id") String id);

    // A void return plus NO_CONTENT means a successful delete sends 204 with no body. The
    // documented 404 covers an id that is not present in the index.
    @Operation(summary = "Deletes document from Discussion Search index", description = "Deletes a document entry in the Discussion Search index using the provided id." +
            "It returns not found response in case if the id does not exist")
    @ApiResponses(value = { 
            @ApiResponse(
                    responseCode = "204",
                    description = "No Content"), 
            @ApiResponse(
                    responseCode = "404",
                    ref = "NotFound")})
    @DeleteMapping("/discussion/{id}")
    @ResponseStatus(value = HttpStatus.NO_CONTENT)
    void deleteDiscussion(@PathVariable(value = "id") String id);

    // Bulk delete lives on /discussion-all, a separate path from the per-id pattern. hidden = true
    // drops it from the generated API docs but not from request routing. It takes no arguments
    // that could limit what is removed.
    @Operation(summary = "Deletes all the documents from Discussion Search index", description = "Deletes all the documents in the Discussion Search index.", hidden = true)
    @ApiResponses(value = { 
            @ApiResponse(
                    responseCode = "204",
                    description = "No Content")})
    @DeleteMapping("/discussion-all")
    @ResponseStatus(value = HttpStatus.NO_CONTENT)
    void deleteAll();

    // Autocompletion needs terms of at least three characters. A missing parameter fails as a
    // required @RequestParam, and a value such as "do" fails @Size(min = 3). Results come back as
    // an unpaged list of the same OutputGlobalSearchAutoCompleteDto type the catalog endpoint
    // returns.
    @Operation(summary = "Perform discussion search for autocompletion and retrieve the results", description = "Perform discussion search for autocompletion based on the terms provided and retrieve results")
    @ApiResponses(value = { 
            @ApiResponse(
                    responseCode = "200",
                    description = "OK"), 
            @ApiResponse(
                    responseCode = "400",
                    ref = "BadRequest")})
    @ResponseStatus(value = HttpStatus.OK)
    @GetMapping(value = "/discussion/auto-complete", produces = {"application/json"})
    List<OutputGlobalSearchAutoCompleteDto> getAutoCompletions(@NotNull @Size(min = 3) @RequestParam(value = "terms") String terms);

    // Local search with optional terms: null skips @Size, but "ab" fails. The defaults give page
    // 0, 10 items, sort "relevance", direction DESC and an empty multiSort string. A negative
    // pageNumber and a pageSize of zero or below are rejected by the constraints. direction must
    // name a Sort.Direction constant to bind at all. The result is a Spring Data Page, so the
    // total element and page counts travel with the items.
    @Operation(summary = "Perform discussion local search and retrieve the results", description = "Perform the discussion local search based on the terms and filters provided and retrieve results", parameters = {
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
    @GetMapping(value = "/discussion/search", produces = {"application/json"})
    Page<OutputDiscussionLocalSearchDto> getLocalSearch(
            @Size(min = 3) @RequestParam(value = "terms", required = false) String terms,
            @RequestParam(value = "filters", required = false) @ValidQueryFilter(configKey = FilterConfigKeys.DISCUSSION) String filters,
            @RequestParam(name = "pageNumber", defaultValue = "0", required = false) @PositiveOrZero int pageNumber,
            @RequestParam(name = "pageSize", defaultValue = "10", required = false) @Positive int pageSize,
            @RequestParam(name = "sort", defaultValue = "relevance", required = false) String sort,
            @RequestParam(name = "direction", defaultValue = "DESC", required = false) Sort.Direction direction,
            @RequestParam(name = "multiSort", defaultValue = "", required = false) String multiSort);
    
    // Grouped counts for discussions. Each groupBy entry must convert to a DiscussionGroupByField
    // constant, and the parameter may be repeated or given as one comma-separated value. Omitting
    // it leaves groupBy null. No paging applies, so the whole result is one list of
    // OutputDiscussionCountDto. terms and filters carry the same @Size and @ValidQueryFilter
    // checks as getLocalSearch.
    @Operation(summary = "Returns the count of discussions grouped by provided fields", description = "Returns the count of discussions based on the terms and filters provided", parameters = {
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
    @GetMapping(value = "/discussion/count", produces = {"application/json"})
    List<OutputDiscussionCountDto> getCount(
            @Size(min = 3) @RequestParam(value = "terms", required = false) String terms,
            @ValidQueryFilter(configKey = FilterConfigKeys.DISCUSSION) @RequestParam(value = "filters", required = false) String filters,
            @RequestParam(value = "groupBy", required = false) List<DiscussionGroupByField> groupBy
    );
}
