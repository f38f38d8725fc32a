/*
 * Carries the references part of a catalog item search document, a list of DOI strings plus a list
 * of manually entered references, for create and update payloads.
 */
package com.brisavio.itserr.marketplace.search.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * The constructor is package-private, so code outside this package builds instances through the
 * Lombok builder, which calls it with every field.
 */
@Data
@Builder
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Schema(title = "DTO for References field of search document",
        description = "Represents the payload for references field to create/update a catalog item search document")
public class CatalogReferencesDto {

    //DOIs provided by strings
    @Schema(description = "DOIs", example = "[\"https://doi.org/10.1234%2Fabcdefg\"]")
    private List<String> dois;

    //List of manual references
    @Schema(description = "Manual References")
    private List<CatalogManualReferenceDto> manualReferences;

}
