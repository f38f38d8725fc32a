/*
 * Groups autocomplete hits under one category name. Both fields are final, so toBuilder is how a
 * caller copies an instance with a different category or data list.
 */
package com.brisavio.itserr.marketplace.search.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
@Builder(toBuilder = true)
@AllArgsConstructor
@Schema(title = "Global Search Auto Complete Result DTO", description = "Represents the response for Global Search auto complete")
public class OutputGlobalSearchAutoCompleteDto {
	@Schema(description = "Category to which the document belongs", example = "Projects")
	private final String category;
	
	/**
	 * Equality and hash code compare this list element by element, relying on the equality of
	 * OutputGlobalSearchAutoCompleteDataDto.
	 */
	@Schema(description = "The list of documents for the category")
	private final List<OutputGlobalSearchAutoCompleteDataDto> data;
}
