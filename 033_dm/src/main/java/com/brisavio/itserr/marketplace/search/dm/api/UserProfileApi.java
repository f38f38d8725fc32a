/*
 * Declares the HTTP contract for the user profile search index under /profile, using its own DTOs,
 * filter key and group-by enum. An implementing controller inherits every mapping and constraint,
 * so request binding and parameter validation happen before its methods run. Besides upsert, read,
 * delete, auto-complete, search and count, it adds an experts endpoint. That endpoint returns a
 * plain list bounded by a size parameter instead of a page.
 */
package com.brisavio.itserr.marketplace.search.dm.api;

import com.brisavio.itserr.marketplace.core.web.validation.annotation.ValidPutIdParameters;
import com.brisavio.itserr.marketplace.core.web.validation.annotation.ValidQueryFilter;
import com.brisavio.itserr.marketplace.search.dm.constant.FilterConfigKeys;
import com.brisavio.itserr.marketplace.search.dm.dto.InputUserProfileDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputGlobalSearchAutoCompleteDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputUserProfileCountDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputUserProfileDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputUserProfileLocalSearchDto;
import com.brisavio.itserr.marketplace.search.dm.enums.UserProfileGroupByField;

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

@Tag(name = "User Profile", description = "Operations related to user profile search")
@Validated
@SecurityRequirement(name = "BearerAuth")
@ApiResponses(value = {
        @ApiResponse(responseCode = "500", ref = "InternalServerError")
})
public interface UserProfileApi {

    // The path id and the @Valid body are separate inputs: bean constraints on InputUserProfileDto
    // are checked before the call. The method-level @ValidPutIdParameters receives the arguments
    // together. The response is 200 for both create and replace, so the status does not tell
    // callers which one happened.
    @Operation(summary = "Create/Update document in User Profile Search index",
            description = "Create a new document or update an existing document entry in the User Profile Search index using the provided dto. It also performs validations and returns errors in case of validation failures")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200", description = "OK"),
            @ApiResponse(responseCode = "400", ref = "BadRequest")
    })
    @ResponseStatus(HttpStatus.OK)
    @PutMapping(value = "/profile/{id}", produces = APPLICATION_JSON_VALUE, consumes = APPLICATION_JSON_VALUE)
    @ValidPutIdParameters
    OutputUserProfileDto upsertUserProfile(@PathVariable("id") String id, @Valid @RequestBody InputUserProfileDto dto);

    // Because literal paths outrank the {id} template, GET requests to /profile/search,
    // /profile/count, /profile/experts and /profile/auto-complete are routed to those methods.
    // Profiles with those ids cannot be fetched through this read.
    @Operation(summary = "Fetches document from User Profile Search index",
            description = "Fetches a document entry in the User Profile Search index using the provided id.It returns not found response in case if the id does not exist")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200", description = "OK"),
            @ApiResponse(responseCode = "404", ref = "NotFound"),
    })
    @GetMapping(value = "/profile/{id}", produces = APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    OutputUserProfileDto getUserProfile(@PathVariable("id") String id);

    // Returns 204 with no body on a normal return, which is why no produces type is declared. The
    // documented 404 depends on the implementation raising an error rather than returning.
    @Operation(summary = "Deletes document from User Profile Search index",
            description = "Deletes a document entry in the User Profile Search index using the provided id.It returns not found response in case if the id does not exist")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "204", description = "No Content"),
            @ApiResponse(responseCode = "404", ref = "NotFound"),
    })
    @DeleteMapping(value = "/profile/{id}")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    void deleteUserProfile(@PathVariable("id") String id);
    
    // Excluded from the generated documentation through hidden = true, yet the /profile-all
    // mapping stays active. It is a separate path, so it never matches the {id} template of the
    // single delete.
    @Operation(summary = "Deletes all the documents from User Profile Search index",
            description = "Deletes all the documents in the User Profile Search index.", hidden = true)
    @ApiResponses(value = {
            @ApiResponse(responseCode = "204", description = "No Content")
    })
    @DeleteMapping(value = "/profile-all")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    void deleteAll();

    // An absent terms fails as a missing required parameter before any constraint runs. A present
    // value must have at least three characters, so "jo" is rejected and "joh" accepted. Results
    // use OutputGlobalSearchAutoCompleteDto, the same type the news auto-complete returns.
    @Operation(summary = "Perform user profile search for autocompletion and retrieve the results",
            description = "Perform user profile search for autocompletion based on the terms provided and retrieve results")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200", description = "OK"),
            @ApiResponse(responseCode = "400", ref = "BadRequest")})
    @ResponseStatus(HttpStatus.OK)
    @GetMapping(value = "/profile/auto-complete", produces = APPLICATION_JSON_VALUE)
    List<OutputGlobalSearchAutoCompleteDto> getAutoCompletions(@NotNull @Size(min = 3) @RequestParam(value = "terms") String terms);

    // The defaults give page 0 with 10 items; pageNumber accepts 0, while pageSize rejects 0 and
    // negatives. The terms parameter may be left out because @Size passes null, but one or two
    // characters are rejected. The filters string is validated against
    // FilterConfigKeys.USER_PROFILE, so its allowed keys come from the user profile configuration
    // rather than the news one. The direction value must name a Sort.Direction constant for
    // binding to succeed.
    @Operation(summary = "Perform user profile local search and retrieve the results",
            description = "Perform the user profile local search based on the terms and filters provided and retrieve results",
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
    @GetMapping(value = "/profile/search", produces = APPLICATION_JSON_VALUE)
    Page<OutputUserProfileLocalSearchDto> getLocalSearch(@Size(min = 3) @RequestParam(value = "terms", required = false) String terms,
                                 @ValidQueryFilter(configKey = FilterConfigKeys.USER_PROFILE) @RequestParam(value = "filters", required = false) String filters,
                                 @PositiveOrZero @RequestParam(name = "pageNumber", defaultValue = "0", required = false) int pageNumber,
                                 @Positive @RequestParam(name = "pageSize", defaultValue = "10", required = false) int pageSize,
                                 @RequestParam(name = "sort", defaultValue = "relevance", required = false) String sort,
                                 @RequestParam(name = "direction", defaultValue = "DESC", required = false) Sort.Direction direction,
                                 @RequestParam(name = "multiSort", defaultValue = "", required = false) String multiSort);


    // Takes no terms or filters and returns a plain list rather than a page, with items of the
    // same OutputUserProfileLocalSearchDto type as search results. The maxLength parameter,
    // documented as the maximum number of items, defaults to 4 when omitted. @Positive rejects
    // maxLength=0 or any negative value.
    @Operation(summary = "Perform user profile search and retrieve on random filter the results",
    description = "Perform the user profile search based on random filter and retrieve results",
    parameters = {
            @Parameter(name = "maxLength", description = "The max number of items")
    })
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200", description = "OK"),
            @ApiResponse(responseCode = "400", ref = "BadRequest")})
    @ResponseStatus(HttpStatus.OK)
    @GetMapping(value = "/profile/experts", produces = APPLICATION_JSON_VALUE)
    List<OutputUserProfileLocalSearchDto> getExperts(@Positive @RequestParam(name = "maxLength", defaultValue = "4", required = false) int maxLength);

    // The terms and filters parameters carry the same constraints as the profile search. The
    // groupBy values, repeated or comma-separated, bind to UserProfileGroupByField constants. A
    // name outside the enum fails conversion, and leaving groupBy out passes null.
    @Operation(summary = "Returns the count of user profiles grouped by provided fields",
            description = "Returns the count of user profiles based on the terms and filters provided",
            parameters = {
                    @Parameter(name = "terms", description = "The terms to search for"),
                    @Parameter(name = "filters", description = "The additional filters to apply in the format key1=value1,value2&key2=value3,value4")
            })
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200", description = "OK"),
            @ApiResponse(responseCode = "400", ref = "BadRequest")})
    @ResponseStatus(HttpStatus.OK)
    @GetMapping(value = "/profile/count", produces = APPLICATION_JSON_VALUE)
    List<OutputUserProfileCountDto> getCount(@Size(min = 3) @RequestParam(value = "terms", required = false) String terms,
                                        @ValidQueryFilter(configKey = FilterConfigKeys.USER_PROFILE) @RequestParam(value = "filters", required = false) String filters,
                                        @RequestParam(value = "groupBy", required = false) List<UserProfileGroupByField> groupBy);
}
