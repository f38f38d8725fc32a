/*
 * Declares the HTTP contract for the news search index. A controller implementing this interface
 * inherits the mappings, status codes and parameter constraints, so its handlers only supply the
 * logic. Writes go through PUT by id, and single reads and deletes share the /news/{id} path. The
 * search, auto-complete and count endpoints take query strings that are checked before the
 * implementation runs. Validation here only rejects malformed input; a missing id is left to the
 * implementation and documented as 404.
 */
package com.brisavio.itserr.marketplace.search.dm.api;

import com.brisavio.itserr.marketplace.core.web.validation.annotation.ValidPutIdParameters;
import com.brisavio.itserr.marketplace.core.web.validation.annotation.ValidQueryFilter;
import com.brisavio.itserr.marketplace.search.dm.constant.FilterConfigKeys;
import com.brisavio.itserr.marketplace.search.dm.dto.InputNewsDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputGlobalSearchAutoCompleteDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputNewsCountDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputNewsDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputNewsLocalSearchDto;
import com.brisavio.itserr.marketplace.search.dm.enums.NewsGroupByField;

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

import static org.springframework.http.MediaType.APPLICATION_JSON_VALUE;

@Tag(name = "News", description = "Operations related to news search")
@Validated
@SecurityRequirement(name = "BearerAuth")
@ApiResponses(value = {
        @ApiResponse(responseCode = "500", ref = "InternalServerError")
})
public interface NewsApi {

    // The body goes through @Valid, so bean constraints on InputNewsDto are checked before the
    // method runs, and the id comes from the path rather than the body. @ValidPutIdParameters is
    // placed on the method instead of on one parameter, so it is evaluated against the arguments
    // together. Success is 200 whether the document was new or replaced.
    @Operation(summary = "Create/Update document in News Search index",
            description = "Create a new document or update an existing document entry in the News Search index using the provided dto. It also performs validations and returns errors in case of validation failures")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200", description = "OK"),
            @ApiResponse(responseCode = "400", ref = "BadRequest")
    })
    @ResponseStatus(HttpStatus.OK)
    @PutMapping(value = "/news/{id}", produces = APPLICATION_JSON_VALUE, consumes = APPLICATION_JSON_VALUE)
    @ValidPutIdParameters
    OutputNewsDto upsertNews(@PathVariable("id") String id, @Valid @RequestBody InputNewsDto dto);

    // Spring ranks literal segments above the {id} template, so a GET for /news/search,
    // /news/count or /news/auto-complete reaches those endpoints and never this one. A document
    // whose id is one of those words cannot be read here. The id itself carries no constraint.
    @Operation(summary = "Fetches document from News Search index",
            description = "Fetches a document entry in the News Search index using the provided id.It returns not found response in case if the id does not exist")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200", description = "OK"),
            @ApiResponse(responseCode = "404", ref = "NotFound"),
    })
    @GetMapping(value = "/news/{id}", produces = APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    OutputNewsDto getNews(@PathVariable("id") String id);

    // No produces type is set because the 204 response has no body, and the mapped status applies
    // only when the method returns normally.
    @Operation(summary = "Deletes document from News Search index",
            description = "Deletes a document entry in the News Search index using the provided id.It returns not found response in case if the id does not exist")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "204", description = "No Content"),
            @ApiResponse(responseCode = "404", ref = "NotFound"),
    })
    @DeleteMapping(value = "/news/{id}")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    void deleteNews(@PathVariable("id") String id);
    
    // Setting hidden = true removes this operation from the generated API description only; the
    // /news-all mapping is still registered and callable. The path sits outside /news/, so it
    // cannot collide with the {id} template.
    @Operation(summary = "Deletes all the documents from News Search index",
            description = "Deletes all the documents in the News Search index.", hidden = true)
    @ApiResponses(value = {
            @ApiResponse(responseCode = "204", description = "No Content")
    })
    @DeleteMapping(value = "/news-all")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    void deleteAll();

    // An absent terms fails as a missing required parameter before any constraint runs. A present
    // value must have at least three characters, so "ab" is rejected and "abc" accepted.
    @Operation(summary = "Perform news search for autocompletion and retrieve the results",
            description = "Perform news search for autocompletion based on the terms provided and retrieve results")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200", description = "OK"),
            @ApiResponse(responseCode = "400", ref = "BadRequest")})
    @ResponseStatus(HttpStatus.OK)
    @GetMapping(value = "/news/auto-complete", produces = APPLICATION_JSON_VALUE)
    List<OutputGlobalSearchAutoCompleteDto> getAutoCompletions(@NotNull @Size(min = 3) @RequestParam(value = "terms") String terms);

    // The terms parameter is optional and @Size treats null as valid, so leaving it out is
    // allowed, but a present value needs at least three characters. Without paging arguments the
    // call gets page 0 with 10 items; pageNumber may be 0, while pageSize must be at least 1. The
    // direction value must convert to a Sort.Direction constant or binding fails. The filters
    // string is checked against the news filter configuration through FilterConfigKeys.NEWS.
    @Operation(summary = "Perform news local search and retrieve the results",
            description = "Perform the news local search based on the terms and filters provided and retrieve results",
            parameters = {
                    @Parameter(name = "terms", description = "The terms to search for"),
                    @Parameter(name = "filters", description = "The additional filters to apply in the format key1=value1,value2&key2=value3,value4"),
                    @Parameter(name = "pageNumber", description = "The page index, starting from 0"),
                    @Parameter(name = "pageSize", description = "The number of items per page"),
                    @Parameter(name = "sort", description = "The field by which to sort the results"),
                    @Parameter(name = "direction", description = "The sorting direction: ASC or DESC"),
                    @Parameter(name = "multiSort", description = "The multiple fields to sort by, takes preference over sort in the format field1,field2:desc,field3")
            })
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200", description = "OK"),
            @ApiResponse(responseCode = "400", ref = "BadRequest")})
    @ResponseStatus(HttpStatus.OK)
    @GetMapping(value = "/news/search", produces = APPLICATION_JSON_VALUE)
    Page<OutputNewsLocalSearchDto> getLocalSearch(@Size(min = 3) @RequestParam(value = "terms", required = false) String terms,
                                                  @ValidQueryFilter(configKey = FilterConfigKeys.NEWS) @RequestParam(value = "filters", required = false) String filters,
                                                  @PositiveOrZero @RequestParam(name = "pageNumber", defaultValue = "0", required = false) int pageNumber,
                                                  @Positive @RequestParam(name = "pageSize", defaultValue = "10", required = false) int pageSize,
                                                  @RequestParam(name = "sort", defaultValue = "relevance", required = false) String sort,
                                                  @RequestParam(name = "direction", defaultValue = "DESC", required = false) Sort.Direction direction,
                                                  @RequestParam(name = "multiSort", defaultValue = "", required = false) String multiSort);

    // The terms and filters parameters carry the same constraints as the search endpoint, so equal
    // arguments are validated alike. The groupBy values, repeated or comma-separated, bind to
    // NewsGroupByField constants. An unknown name fails conversion, and leaving groupBy out passes
    // null.
    @Operation(summary = "Returns the count of news grouped by provided fields",
            description = "Returns the count of news based on the terms and filters provided",
            parameters = {
                    @Parameter(name = "terms", description = "The terms to search for"),
                    @Parameter(name = "filters", description = "The additional filters to apply in the format key1=value1,value2&key2=value3,value4"),
                    @Parameter(name = "groupBy", description = "The list of fields to group by")
            })
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200", description = "OK"),
            @ApiResponse(responseCode = "400", ref = "BadRequest")})
    @ResponseStatus(HttpStatus.OK)
    @GetMapping(value = "/news/count", produces = APPLICATION_JSON_VALUE)
    List<OutputNewsCountDto> getCount(@Size(min = 3) @RequestParam(value = "terms", required = false) String terms,
                                      @ValidQueryFilter(configKey = FilterConfigKeys.NEWS) @RequestParam(value = "filters", required = false) String filters,
                                      @RequestParam(value = "groupBy", required = false) List<NewsGroupByField> groupBy);
}
