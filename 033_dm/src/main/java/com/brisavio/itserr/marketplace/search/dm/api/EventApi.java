package com.brisavio.itserr.marketplace.search.dm.api;

import com.brisavio.itserr.marketplace.core.web.validation.annotation.ValidPutIdParameters;
import com.brisavio.itserr.marketplace.core.web.validation.annotation.ValidQueryFilter;
import com.brisavio.itserr.marketplace.search.dm.constant.FilterConfigKeys;
import com.brisavio.itserr.marketplace.search.dm.dto.InputEventDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputEventCountDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputEventDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputEventLocalSearchDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputGlobalSearchAutoCompleteDto;
import com.brisavio.itserr.marketplace.search.dm.enums.EventGroupByField;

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
import org.springframework.http.MediaType;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * Interface EventApi is an API for handling CRUD operations for event search
 */
@Tag(name = "Event", description = "Operations related to event search")
@Validated
@SecurityRequirement(name = "BearerAuth")
@ApiResponses({ @ApiResponse(responseCode = "500", ref = "InternalServerError") })
public interface EventApi {

    /**
     * Upsert event.
     *
     * @param id the id
     * @param item the item
     * @return the event data transfer object
     */
    @Operation(
            summary = "Create/Update document in Event Search index",
            description = "Create a new document or update an existing document entry in the Event Search index using the provided dto. It also performs validations and returns errors in case of validation failures")
    @ApiResponses({ @ApiResponse(responseCode = "200", description = "OK"),
            @ApiResponse(responseCode = "400", ref = "BadRequest") })
    @ResponseStatus(HttpStatus.OK)
    @PutMapping(value = "/event/{id}", produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    @ValidPutIdParameters
    OutputEventDto upsertEvent(
            @PathVariable("id") String id,
            @Valid @RequestBody InputEventDto item);

    /**
     * Find event by parameters.
     *
     * @param id the id
     * @return the event data transfer object
     */
    @Operation(
            summary = "Fetches document from Event Search index",
            description = "Fetches a document entry in the Event Search index using the provided id." +
                          "It returns not found response in case if the id does not exist")
    @ApiResponses({ @ApiResponse(responseCode = "200", description = "OK"),
            @ApiResponse(responseCode = "404", ref = "NotFound") })
    @GetMapping(value = "/event/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    OutputEventDto getEvent(
            @PathVariable("id") String id);

    /**
     * Delete event.
     *
     * @param id the id
     */
    @Operation(
            summary = "Deletes document from Event Search index",
            description = "Deletes a document entry in the Event Search index using the provided id." +
                          "It returns not found response in case if the id does not exist")
    @ApiResponses({@ApiResponse(responseCode = "204", description = "No Content"),
            @ApiResponse(responseCode = "404", ref = "NotFound") })
    @DeleteMapping("/event/{id}")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    void deleteEvent(
            @PathVariable("id") String id);

    /**
     * Delete all.
     */
    @Operation(
            summary = "Deletes all the documents from Event Search index",
            description = "Deletes all the documents in the Event Search index.",
            hidden = true)
    @ApiResponses({ @ApiResponse(responseCode = "204", description = "No Content") })
    @DeleteMapping("/event-all")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    void deleteAll();

    /**
     * Gets auto completions.
     *
     * @param terms the terms
     * @return the auto completions
     */
    @Operation(
            summary = "Perform event search for autocompletion and retrieve the results",
            description = "Perform event search for autocompletion based on the terms provided and retrieve results")
    @ApiResponses({ @ApiResponse(responseCode = "200", description = "OK"),
            @ApiResponse(responseCode = "400", ref = "BadRequest") })
    @ResponseStatus(HttpStatus.OK)
    @GetMapping(value = "/event/auto-complete", produces = MediaType.APPLICATION_JSON_VALUE)
    List<OutputGlobalSearchAutoCompleteDto> getAutoCompletions(
            @NotNull @Size(min = 3)
            @RequestParam("terms") String terms);


    /**
     * Gets local Search
     *
     * @param terms the terms to search for
     * @param filters the additional filters
     * @param pageNumber the page index
     * @param pageSize the number of items per page
     * @param sort the field to sort by
     * @param direction the sorting direction
     * @param multiSort the multiple fields to sort by
     * @return the page of matching events
     */
    @Operation(
            summary = "Perform event local search and retrieve the results",
            description = "Perform the event local search based on the terms and filters provided and retrieve results",
            parameters = {
                    @Parameter(name = "terms", description = "The terms to search for"),
                    @Parameter(name = "filters", description = "The additional filters to apply in the format key1=value1,value2&key2=value3,value4. " +
                            "In order to view only the events created by user, pass the filter mineOnly=true along with" +
                            "any additional filters as applicable."),
                    @Parameter(name = "pageNumber", description = "The page index, starting from 0"),
                    @Parameter(name = "pageSize", description = "The number of items per page"),
                    @Parameter(name = "sort", description = "The field by which to sort the results"),
                    @Parameter(name = "direction", description = "The sorting direction: ASC or DESC"),
                    @Parameter(name = "multiSort", description = "The multiple fields to sort by, takes preference over sort in the format field1,field2:desc,field3")
            }
            )
    @ApiResponses({ @ApiResponse(responseCode = "200", description = "OK"),
            @ApiResponse(responseCode = "400", ref = "BadRequest") })
    @ResponseStatus(HttpStatus.OK)
    @GetMapping(value = "/event/search", produces = MediaType.APPLICATION_JSON_VALUE)
    Page<OutputEventLocalSearchDto> getLocalSearch(
            @Size(min = 3)
            @RequestParam(value = "terms", required = false) String terms,
            @RequestParam(value = "filters", required = false)
            @ValidQueryFilter(configKey = FilterConfigKeys.EVENT) String filters,
            @RequestParam(name = "pageNumber", defaultValue = "0", required = false)
            @PositiveOrZero int pageNumber,
            @RequestParam(name = "pageSize", defaultValue = "10", required = false)
            @Positive int pageSize,
            @RequestParam(name = "sort", defaultValue = "relevance", required = false)
                    String sort,
            @RequestParam(name = "direction", defaultValue = "DESC", required = false)
            Sort.Direction direction,
            @RequestParam(name = "multiSort", defaultValue = "", required = false)
                    String multiSort
            );

    /**
     * Gets count of events grouped by a field.
     * @param terms the terms to search for
     * @param filters the additional filters
     * @param groupBy the fields to group by
     * @return the event counts
     */
    @Operation(
            summary = "Returns the count of events grouped by provided fields",
            description = "Returns the count of events based on the terms and filters provided",
            parameters = {
                    @Parameter(name = "terms", description = "The terms to search for"),
                    @Parameter(name = "filters", description = "The additional filters to apply in the format key1=value1,value2&key2=value3,value4"),
                    @Parameter(name = "groupBy", description = "The list of fields to group by"),
            }
    )
    @ApiResponses({ @ApiResponse(responseCode = "200", description = "OK"),
            @ApiResponse(responseCode = "400", ref = "BadRequest") })
    @ResponseStatus(HttpStatus.OK)
    @GetMapping(value = "/event/count", produces = MediaType.APPLICATION_JSON_VALUE)
    List<OutputEventCountDto> getCount(
            @Size(min = 3)
            @RequestParam(value = "terms", required = false) String terms,
            @ValidQueryFilter(configKey = FilterConfigKeys.EVENT)
            @RequestParam(value = "filters", required = false) String filters,
            @RequestParam(value = "groupBy", required = false) List<EventGroupByField> groupBy
    );

}
