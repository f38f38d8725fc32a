package com.brisavio.itserr.marketplace.audit.dm.api;

import com.brisavio.itserr.marketplace.audit.dm.dto.InputFailedMessageDto;
import com.brisavio.itserr.marketplace.audit.dm.dto.OutputFailedMessageDto;
import com.brisavio.itserr.marketplace.core.web.exception.ErrorResponseDto;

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
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * FailedMessageApi interface.
 */
@Tag(name = "FailedMessageApi", description = "The FailedMessageApi API: it provides endpoints for retrieving and creating failed messages.")
@SecurityRequirement(name = "BearerAuth")
public interface FailedMessageApi {

    /**
     * Find all failed message page.
     *
     * @param pageNumber the page number
     * @param pageSize   the page size
     * @param sort       the sort property list
     * @param direction  the sort direction (ASC/DESC)
     * @return the page containing the found resources
     */
    @Operation(summary = "find all the failed message", responses = {
            @ApiResponse(responseCode = "200", description = "OK")})
    @GetMapping(value = "/audit/failed-messages", produces = {"application/json"})
    @ResponseStatus(HttpStatus.OK)
    Page<OutputFailedMessageDto> findAll(@RequestParam(name = "pageNumber", defaultValue = "0", required = false) @PositiveOrZero int pageNumber,
                                         @RequestParam(name = "pageSize", defaultValue = "10", required = false) @Positive int pageSize,
                                         @RequestParam(name = "sort", defaultValue = "id", required = false) String sort,
                                         @RequestParam(name = "direction", defaultValue = "DESC", required = false) Sort.Direction direction);

    /**
     * Find by id a failed message.
     *
     * @param id the failed message ID
     * @return the output failed message
     */
    @Operation(summary = "find failed message by id",
            responses = {
                    @ApiResponse(responseCode = "200", description = "OK"),
                    @ApiResponse(responseCode = "404", description = "Not Found",
                            content = @Content(
                                    mediaType = "application/json",
                                    schema = @Schema(implementation = ErrorResponseDto.class)))
            })
    @GetMapping(value = "/audit/failed-messages/{id}", produces = {"application/json"})
    @ResponseStatus(HttpStatus.OK)
    OutputFailedMessageDto findById(@PathVariable("id") UUID id);

    /**
     * Create a failed message.
     *
     * @param inputFailedMessageDto the input failed message
     * @return the output failed message
     */
    @Operation(summary = "create an failed message",
            responses = {
                    @ApiResponse(responseCode = "201", description = "Created")
            })
    @PostMapping(value = "/audit/failed-messages", consumes = {"application/json"}, produces = {"application/json"})
    @ResponseStatus(HttpStatus.CREATED)
    OutputFailedMessageDto createFailedMessage(@Valid @RequestBody InputFailedMessageDto inputFailedMessageDto);

    /**
     * Delete by id failed message.
     *
     * @param id the failed message id
     */
    @Operation(summary = "delete failed message by id",
            responses = {
                @ApiResponse(responseCode = "200", description = "OK"),
                @ApiResponse(responseCode = "404", description = "Not Found",
                        content = @Content(
                                mediaType = "application/json",
                                schema = @Schema(implementation = ErrorResponseDto.class)))
            })
    @DeleteMapping(value = "/audit/failed-messages/{id}")
    @ResponseStatus(HttpStatus.OK)
    void deleteById(@PathVariable("id") UUID id);
}
