/*
 * Describes a manually entered bibliographic reference returned in responses, made of free-text
 * citation fields plus nested publication details and an author list. Lombok supplies getters,
 * setters, equals/hashCode, an empty and an all-fields constructor and a builder, so an instance
 * can be filled field by field or built in one step.
 */
package com.brisavio.itserr.marketplace.userprofile.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * DTO for Reference.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
@Schema(name = "OutputManualReferenceDto", description = "DTO representing a manual reference in responses")
public class OutputManualReferenceDto {

    @Schema(
            description = "Title",
            example = "Advancements in Neural Network Architectures for Complex Tasks"
    )
    private String title;

    @Schema(
            description = "Journal or Conference",
            example = "Journal of Artificial Intelligence Research"
    )
    private String journalOrConference;

    /**
     * Kept as a plain string, so this class applies no URL format check.
     */
    @Schema(
            description = "URL of the Publication",
            example = "https://example.com/publication/xyz123"
    )
    private String url;

    /**
     * Volume, pages and paragraph are strings rather than numbers, so values such as "pp. 45–58"
     * keep their non-numeric text as given.
     */
    @Schema(
            description = "Volume - typical for journals",
            example = "2"
    )
    private String volume;

    @Schema(
            description = "Page range where the article, chapter, or cited contribution appears",
            example = "pp. 45–58"
    )
    private String pages;

    @Schema(
            description = "paragraph",
            example = "10"
    )
    private String paragraph;

    @Schema(description = "publication details")
    private OutputPublicationDto publication;

    @Schema(description = "List of authors")
    private List<OutputAuthorDto> authors;


}
