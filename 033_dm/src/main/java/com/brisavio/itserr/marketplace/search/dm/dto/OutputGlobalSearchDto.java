/*
 * Groups search results under a category and an optional sub-category type, and any field that is
 * null is left out of the JSON output.
 */
package com.brisavio.itserr.marketplace.search.dm.dto;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
@Builder
@Schema(title = "Global Search DTO", description = "Represents the response for Global Search operation")
@JsonInclude(JsonInclude.Include.NON_NULL)
public class OutputGlobalSearchDto {
    @Schema(description = "Category to which the document belongs", example = "Catalog")
    private final String category;
    
    /**
     * This field is not final and has no setter, so only the builder can assign it; if the builder
     * omits it, it stays null and is dropped from JSON.
     */
    @Schema(description = "Sub Category for the document e.g. for Resources it would be Item Type", example = "dataset")
    private String type;
    
    @Schema(description = "The list of documents for the category")
    private final List<OutputGlobalSearchDataDto> data;
}
