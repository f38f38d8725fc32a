/*
 * Request body for creating references from DOI strings and manual entries, with Lombok-generated
 * accessors, all-args constructor and builder.
 */
package com.brisavio.itserr.marketplace.userprofile.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.Valid;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@AllArgsConstructor
@Builder
@Schema(name = "InputReferenceDto", description = "DTO for creating a reference")
public class InputReferenceDto {
    @Schema(description = "DOI", example = "[\"10.1000/xyz123\", \"10.1000/xyz124\"]")
    private List<String> dois;
    @Schema(description = "manual references")
    @Valid
    private List<InputManualReferenceDto> manualReferences;

}
