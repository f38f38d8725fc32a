/*
 * Request body for creating a label: a name and the context it belongs to, each required to hold
 * non-whitespace text of at most 100 characters.
 */
package com.brisavio.itserr.marketplace.label.dm.dto;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.Size;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@AllArgsConstructor
@Builder
@Data
@JsonInclude(value = Include.NON_NULL)
public class InputCreateLabelDto {
	@Schema(description = "Label name", example = "english")
	@NotBlank
	@Size(max = 100)
	private String name;
	
	@Schema(description = "Label context", example = "languages")
	@NotBlank
	@Size(max = 100)
	private String context;
}
