/*
 * Defines the HTTP contract for news: paged listing, lookup, creation, update and deletion by
 * UUID, plus a bulk unlink of one institutional page from every news item. A controller
 * implementing the interface inherits the mappings, status codes and parameter bindings, so it
 * only supplies the logic. Create and update bodies carry @Valid, so bean validation runs on the
 * DTO before the implementation sees it. Path ids are bound as UUID, so a segment that does not
 * parse as a UUID fails conversion before any method runs. The 404 responses are documented with
 * ErrorResponseDto bodies.
 */
package com.brisavio.itserr.marketplace.news.dm.api;

import static org.springframework.http.MediaType.APPLICATION_JSON_VALUE;

import com.brisavio.itserr.marketplace.core.web.exception.ErrorResponseDto;
import com.brisavio.itserr.marketplace.news.dm.dto.InputCreateNewsDto;
import com.brisavio.itserr.marketplace.news.dm.dto.InputUpdateNewsDto;
import com.brisavio.itserr.marketplace.news.dm.dto.OutputNewsDto;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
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
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * With no query parameters, findAll asks for page 0 of 10 items ordered by creationTime
 * descending. The sort value is a free string naming the property to order by. The direction must
 * convert to the Sort.Direction enum. GET and POST share /news/news and are told apart only by
 * HTTP method. Create answers 201. Both deletes answer 204 with no body.
 * /news/news/institutional-page/{id} has two segments after /news/news, so it cannot be confused
 * with the single-segment /news/news/{id}. For that bulk removal only 204 is documented, so a page
 * linked to no news is still described as a success.
 */
@Tag(name = "NewsApi",
    description = "The NewsApi API: it provides endpoints for retrieving, creating, " +
                  "updating, and deleting news.")
@SecurityRequirement(name = "BearerAuth")
public interface NewsApi {

  // ---------------------------------------------------------------------------
  // Find All
  // ---------------------------------------------------------------------------
  @Operation(summary = "find all the news",
      responses = {
        @ApiResponse(responseCode = "200", description = "OK")
      })
  @GetMapping(value = "/news/news",
      produces = {APPLICATION_JSON_VALUE})
  @ResponseStatus(HttpStatus.OK)
  Page<OutputNewsDto> findAll(
      @RequestParam(name = "pageNumber",
          defaultValue = "0",
          required = false) @PositiveOrZero final int pageNumber,
      @RequestParam(name = "pageSize",
          defaultValue = "10",
          required = false) @Positive final int pageSize,
      @RequestParam(name = "sort",
          defaultValue = "creationTime",
          required = false) final String sort,
      @RequestParam(name = "direction",
          defaultValue = "DESC",
          required = false) final Sort.Direction direction);

  // ---------------------------------------------------------------------------
  // Find By Id
  // ---------------------------------------------------------------------------
  @Operation(summary = "find news by id",
      responses = {
        @ApiResponse(responseCode = "200", description = "OK"),
        @ApiResponse(responseCode = "404", description = "Not Found",
            content = {@Content(mediaType = "application/json",
                schema = @Schema(implementation = ErrorResponseDto.class))})
      })
  @GetMapping(value = "/news/news/{id}",
      produces = {APPLICATION_JSON_VALUE})
  @ResponseStatus(HttpStatus.OK)
  OutputNewsDto findById(@PathVariable("id") UUID id);

  // ---------------------------------------------------------------------------
  // Create News
  // ---------------------------------------------------------------------------
  @Operation(summary = "create a news",
      responses = {
        @ApiResponse(responseCode = "201", description = "Created")
      })
  @PostMapping(value = "/news/news",
      consumes = {APPLICATION_JSON_VALUE},
      produces = {APPLICATION_JSON_VALUE})
  @ResponseStatus(HttpStatus.CREATED)
  OutputNewsDto createNews(@Valid @RequestBody InputCreateNewsDto request);

  // ---------------------------------------------------------------------------
  // Update News By Id
  // ---------------------------------------------------------------------------
  @Operation(summary = "updates news by id",
      responses = {
        @ApiResponse(responseCode = "200", description = "OK"),
        @ApiResponse(responseCode = "404", description = "Not Found",
            content = {@Content(mediaType = "application/json",
                schema = @Schema(implementation = ErrorResponseDto.class))})
      })
  @PutMapping(value = "/news/news/{id}",
      consumes = {APPLICATION_JSON_VALUE},
      produces = {APPLICATION_JSON_VALUE})
  @ResponseStatus(HttpStatus.OK)
  OutputNewsDto updateNewsById(
      @PathVariable("id") UUID id,
      @Valid @RequestBody InputUpdateNewsDto request);

  // ---------------------------------------------------------------------------
  // Delete News By Id
  // ---------------------------------------------------------------------------
  @Operation(summary = "delete a news by id",
      responses = {
        @ApiResponse(responseCode = "204", description = "No Content"),
        @ApiResponse(responseCode = "404", description = "Not Found",
            content = {@Content(mediaType = "application/json",
                schema = @Schema(implementation = ErrorResponseDto.class))})
      })
  @ResponseStatus(HttpStatus.NO_CONTENT)
  @DeleteMapping("/news/news/{id}")
  void deleteNewsById(@PathVariable("id") UUID id);

  // ---------------------------------------------------------------------------
  // Remove Institutional Page From All News
  // ---------------------------------------------------------------------------
  @Operation(summary = "remove institutional page link from all news",
      responses = {
        @ApiResponse(responseCode = "204", description = "No Content")
      })
  @ResponseStatus(HttpStatus.NO_CONTENT)
  @DeleteMapping("/news/news/institutional-page/{institutionalPageId}")
  void removeInstitutionalPageFromAllNews(@PathVariable("institutionalPageId") UUID institutionalPageId);

}
