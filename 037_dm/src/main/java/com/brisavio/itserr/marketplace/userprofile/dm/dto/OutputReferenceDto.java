package com.brisavio.itserr.marketplace.userprofile.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Representation of the output reference DTO.
 *
 * It includes DOIs and manual references associated with it.
 *
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Schema(name = "OutputReferenceDto", description = "DTO representing a reference in responses")
public class OutputReferenceDto {
    /**
     * A list of Digital Object Identifiers (DOIs) associated with the reference.
     */
    @Schema(description = "DOI", example = "[\"10.1000/xyz123\", \"10.1000/xyz124\"]")
    private List<String> dois;

    /**
     * A list of manual references that are associated with the output.
     * Each reference is represented as an instance of {@link OutputManualReferenceDto}.
     */
    @Schema(description = "manual references")
    private List<OutputManualReferenceDto> manualReferences;
}
