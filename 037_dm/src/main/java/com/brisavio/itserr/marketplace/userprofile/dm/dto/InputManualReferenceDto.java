/*
 * Request body describing a manually entered citation: free-text bibliographic fields plus a
 * nested publication and an author list, whose own constraints are checked through cascaded
 * validation.
 */
package com.brisavio.itserr.marketplace.userprofile.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.Valid;
import jakarta.validation.constraints.Size;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * Class implementing the manual reference dto.
 */
@Data
@AllArgsConstructor
@Builder
@Schema(name = "InputManualReferenceDto", description = "DTO for manual reference details")
public class InputManualReferenceDto {
    
    @Schema(description = "Title", example = "Advancements in Neural Network Architectures for Complex Tasks")
    @Size(max = 255, message = "field length must be between {min} and {max}")
    private String title;
    
    @Schema(description = "Journal or Conference", example = "Journal of Artificial Intelligence Research")
    @Size(max = 255, message = "field length must be between {min} and {max}")
    private String journalOrConference;
    
    @Schema(description = "URL of the Publication", example = "https://example.com/publication/xyz123")
    @Size(max = 255, message = "field length must be between {min} and {max}")
    private String url;
    
    /**
     * Carries no length constraint, unlike the other text fields.
     */
    @Schema(description = "Volume - typical for journals", example = "2")
    private String volume;
    
    /**
     * Held as free text rather than numbers, so formats like the en-dash example are accepted as
     * written.
     */
    @Schema(description = "Page range where the article, chapter, or cited contribution appears", example = "pp. 45–58")
    @Size(max = 100, message = "field length must be between {min} and {max}")
    private String pages;
    
    @Schema(description = "paragraph", example = "10")
    @Size(max = 100, message = "field length must be between {min} and {max}")
    private String paragraph;
    
    @Schema(description = "publication details")
    @Valid
    private InputPublicationDto publication;
    
    @Schema(description = "List of authors")
    @Valid
    private List<InputAuthorDto> authors;
    
}
