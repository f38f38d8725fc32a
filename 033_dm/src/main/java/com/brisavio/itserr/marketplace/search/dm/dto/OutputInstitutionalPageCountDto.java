/*
 * Pairs an institutional page category with its page count for a response; the builder creates it
 * and the setters allow later changes.
 */
package com.brisavio.itserr.marketplace.search.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
@Builder
@Schema(title = "Institutional Page document count response DTO", description = "Represents the response for Institutional Page document count")
public class OutputInstitutionalPageCountDto {
    /**
     * The schema documents only tool and project, but the setter accepts any string, including
     * null.
     */
    @Setter
    @Schema(description = "The category of the institutional page", example = "project", allowableValues = { "tool", "project" })
    private String category;
    @Setter
    @Schema(description = "The count of the institutional pages", example = "10")
    private long count;
}
