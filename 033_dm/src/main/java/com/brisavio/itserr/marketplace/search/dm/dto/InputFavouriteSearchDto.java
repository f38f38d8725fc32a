/*
 * Wraps the list of IDs for a favourite search request; Lombok supplies accessors, a builder, and
 * both no-argument and all-argument constructors.
 */
package com.brisavio.itserr.marketplace.search.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotEmpty;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Schema(title = "Perform favourite search input DTO", description = "Represents the payload to perform a favourite search for index")
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InputFavouriteSearchDto {

	@Schema(description = "IDs", example = "[\"123e4567-e89b-12d3-a456-426614174000\",\"123e4567-e89b-12d3-a456-426614174000\"]")
	@NotEmpty
	private List<String> ids;
}
