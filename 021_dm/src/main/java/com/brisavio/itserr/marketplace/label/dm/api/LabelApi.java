/*
 * Defines the HTTP contract for labels, each a name grouped under a context: create, fetch by id,
 * delete by id, and a paged search within one context. Spring MVC maps these annotated methods for
 * an implementing controller, while the OpenAPI annotations only document them. Bodies come in as
 * InputCreateLabelDto and go out as OutputLabelDto, and the search wraps them in a Spring Data
 * Page.
 */
package com.brisavio.itserr.marketplace.label.dm.api;

import com.brisavio.itserr.marketplace.core.web.exception.ErrorResponseDto;
import com.brisavio.itserr.marketplace.label.dm.dto.InputCreateLabelDto;
import com.brisavio.itserr.marketplace.label.dm.dto.OutputLabelDto;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.validation.Valid;
import jakarta.validation.constraints.Positive;
import jakarta.validation.constraints.PositiveOrZero;

import java.util.UUID;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Sort;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * These type-level annotations apply to every operation below, so each one documents a JSON 500
 * reply carrying ErrorResponseDto and needs bearer authentication.
 */
@Tag(name = "Label", description = "Operations related to label management")
@SecurityRequirement(name = "BearerAuth")
@ApiResponses(value = {
		@ApiResponse(
				responseCode = "500",
				description = "Server Error",
				content = {@Content(
						mediaType = MediaType.APPLICATION_JSON_VALUE,
						schema = @Schema(implementation = ErrorResponseDto.class))}
				)
})
public interface LabelApi {
	// @Valid checks the body against InputCreateLabelDto's constraints, so a blank or overlong
	// name or context is rejected before the method runs, which is the documented 400 case.
	// Success answers 201 instead of 200 because of @ResponseStatus.
	@Operation(summary = "Create new label", description = "Create a new label for the given context based on"
			+ "the provided dto. It also performs validations and returns errors in case of validation failures")
	@io.swagger.v3.oas.annotations.responses.ApiResponses(value = {
			@ApiResponse(responseCode = "201", description = "OK"),
			@ApiResponse (
					responseCode = "400",
					description = "Bad Request",
					content = {@Content(
							mediaType = MediaType.APPLICATION_JSON_VALUE,
							schema = @Schema(implementation = ErrorResponseDto.class))}
					)
	})
	@ResponseStatus(HttpStatus.CREATED)
	@PostMapping("/label/labels")
	OutputLabelDto create(@Valid @RequestBody InputCreateLabelDto dto);
	
	// The path segment must convert to a UUID before the method is called; a well-formed id that
	// matches no label is the documented 404 case.
	@Operation(summary = "Fetches label for the provided id", description = "Fetches a label using the provided id."
			+ "It returns not found response in case if the id does not exist")
	@io.swagger.v3.oas.annotations.responses.ApiResponses(value = {
			@ApiResponse(
					responseCode = "200",
					description = "OK"),
			@ApiResponse (
					responseCode = "404",
					description = "Not Found",
					content = {@Content(
							mediaType = MediaType.APPLICATION_JSON_VALUE,
							schema = @Schema(implementation = ErrorResponseDto.class))}
					)
	})
	@GetMapping("/label/labels/{labelId}")
	@ResponseStatus(HttpStatus.OK)
	OutputLabelDto get(@PathVariable("labelId") UUID labelId);
	
	// hidden = true removes this operation from the generated OpenAPI document, but the DELETE
	// mapping stays live for anyone calling the path. Success is 204 with no body, since the
	// method returns void.
	@Operation(summary = "Deletes label for the provided id", description = "Deletes a label using the provided id."
			+ "It returns not found response in case if the id does not exist",
			hidden = true)
	@io.swagger.v3.oas.annotations.responses.ApiResponses(value = {
			@ApiResponse(
					responseCode = "204",
					description = "No Content"),
			@ApiResponse (
					responseCode = "404",
					description = "Not Found",
					content = {@Content(
							mediaType = MediaType.APPLICATION_JSON_VALUE,
							schema = @Schema(implementation = ErrorResponseDto.class))}
					)
	})
	@DeleteMapping("/label/labels/{labelId}")
	@ResponseStatus(HttpStatus.NO_CONTENT)
	void delete(@PathVariable("labelId") UUID labelId);
	
	// Only context is required; name narrows the matches when given. With every default,
	// ?context=languages returns page 0 of up to 10 labels ordered by id ascending, while
	// pageNumber=2&pageSize=5 asks for the eleventh to fifteenth matches. direction must bind to
	// Sort.Direction, ASC or DESC.
	@Operation(summary = "Retrieve all labels matching the provided context",
		parameters = {
			@Parameter(name = "context", description = "The context to search labels for"),
			@Parameter(name = "name", description = "The name to search labels containing it"),
			@Parameter(name = "pageNumber", description = "The page index, starting from 0"),
			@Parameter(name = "pageSize", description = "The number of items per page"),
			@Parameter(name = "sort", description = "The field by which to sort the results"),
			@Parameter(name = "direction", description = "The sorting direction: ASC or DESC")
		},
		responses = {
			@ApiResponse(responseCode = "200", description = "OK")
		})
	@ResponseStatus(HttpStatus.OK)
	@GetMapping(value = "/label/labels", produces = MediaType.APPLICATION_JSON_VALUE)
	Page<OutputLabelDto> findByContextAndName(@RequestParam(name = "context") String context,
			@RequestParam(name = "name", required = false) String name,
			@RequestParam(name = "pageNumber", defaultValue = "0", required = false) @PositiveOrZero int pageNumber,
			@RequestParam(name = "pageSize", defaultValue = "10", required = false) @Positive int pageSize,
			@RequestParam(name = "sort", defaultValue = "id", required = false) String sort,
			@RequestParam(name = "direction", defaultValue = "ASC", required = false) Sort.Direction direction);
}
