/*
 * Declares the HTTP contract for news under /news/news: a paged listing, lookup by id, create,
 * update and delete. The Spring mapping, validation and OpenAPI annotations sit on this interface
 * so that an implementing class serves these routes and status codes. The request bodies use the
 * same InputCreateNewsDto and InputUpdateNewsDto types that NewsDmClient sends onward. Responses
 * use OutputNewsDetailDto, not the OutputNewsDto that the client returns.
 */
package com.brisavio.itserr.marketplace.news.bs.api;

import com.brisavio.itserr.marketplace.core.web.dto.OutputPageDto;
import com.brisavio.itserr.marketplace.core.web.exception.ErrorResponseDto;
import com.brisavio.itserr.marketplace.news.bs.client.dto.newsDm.InputCreateNewsDto;
import com.brisavio.itserr.marketplace.news.bs.client.dto.newsDm.InputUpdateNewsDto;
import com.brisavio.itserr.marketplace.news.bs.dto.OutputNewsDetailDto;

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

import org.springframework.data.domain.Sort;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * BearerAuth marks every operation in the generated OpenAPI document as needing a bearer token.
 * This annotation only documents that need and does not check any token itself.
 */
@Tag(name = "NewsApi", description = "The NewsApi API: it provides endpoints for retrieving, creating, updating, and deleting news.")
@SecurityRequirement(name = "BearerAuth")
public interface NewsApi {

    @Operation(
            summary = "find all the news",
            responses = {
                    @ApiResponse(responseCode = "200", description = "OK")
            }
    )
    @GetMapping(value = "/news/news", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    OutputPageDto<OutputNewsDetailDto> findAll(@RequestParam(name = "pageNumber", defaultValue = "0", required = false)
                                               @PositiveOrZero int pageNumber,
                                               @RequestParam(name = "pageSize", defaultValue = "10", required = false)
                                               @Positive int pageSize,
                                               @RequestParam(name = "sort", defaultValue = "creationTime", required = false)
                                               String sort,
                                               @RequestParam(name = "direction", defaultValue = "DESC", required = false)
                                               Sort.Direction direction);

    /**
     * A path value that is not a UUID fails conversion before the method runs. A missing news item
     * is documented as a 404 with an ErrorResponseDto body.
     */
    @Operation(
            summary = "find news by id",
            responses = {
                    @ApiResponse(responseCode = "200", description = "OK"),
                    @ApiResponse(responseCode = "404", description = "Not Found", content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(implementation = ErrorResponseDto.class)
                    ))
            }
    )
    @GetMapping(value = "/news/news/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    OutputNewsDetailDto findById(@PathVariable("id") UUID id);

    @Operation(
            summary = "create a news",
            responses = {
                    @ApiResponse(responseCode = "201", description = "Created")
            }
    )
    @PostMapping(value = "/news/news", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.CREATED)
    OutputNewsDetailDto createNews(@Valid @RequestBody InputCreateNewsDto inputCreateNewsDto);

    /**
     * The id comes from the path and the validated body holds the new values. The call answers 200
     * with the updated detail, or a documented 404 with ErrorResponseDto when no news has that id.
     */
    @Operation(
            summary = "updates news by id",
            responses = {
                    @ApiResponse(responseCode = "200", description = "OK"),
                    @ApiResponse(responseCode = "404", description = "Not Found", content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(implementation = ErrorResponseDto.class)
                    ))
            }
    )
    @PutMapping(value = "/news/news/{id}", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    OutputNewsDetailDto updateNewsById(@PathVariable("id") UUID id, @Valid @RequestBody InputUpdateNewsDto inputUpdateNewsDto);

    /**
     * The method returns nothing and answers 204, so it declares no produces type. An unknown id
     * is documented as a 404 with an ErrorResponseDto body.
     */
    @Operation(
            summary = "delete a news by id",
            responses = {
                    @ApiResponse(responseCode = "204", description = "No Content"),
                    @ApiResponse(responseCode = "404", description = "Not Found", content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(implementation = ErrorResponseDto.class)
                    ))
            }
    )
    @ResponseStatus(HttpStatus.NO_CONTENT)
    @DeleteMapping("/news/news/{id}")
    void deleteNewsById(@PathVariable("id") UUID id);

}
