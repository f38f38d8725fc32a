/*
 * Holds one autocomplete hit: its id, its title and its search score. Once built, through the
 * builder or the public all-arguments constructor, these values cannot change.
 */
package com.brisavio.itserr.marketplace.search.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
@Builder
@AllArgsConstructor
@Schema(title = "Global Search Auto Complete Result Data DTO", description = "Represents the response for Global Search document for auto complete")
public class OutputGlobalSearchAutoCompleteDataDto {
	@Schema(description = "Document Id", example = "123e4567-e89b-12d3-a456-426614174000")
	private final String id;

	@Schema(description = "Title", example = "Workspace - ITSERR Shared")
	private final String title;

	/**
	 * The score is boxed, so it may be null, and hidden only removes it from the OpenAPI schema,
	 * not from the serialized JSON.
	 */
	@Schema(description = "The score from the search result", example = "1.0", hidden = true)
	private final Double score;
}
