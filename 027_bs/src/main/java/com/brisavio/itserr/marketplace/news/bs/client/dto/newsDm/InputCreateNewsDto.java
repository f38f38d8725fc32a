/*
 * Request body for creating a news. Only title is required. Any of the other fields may be null,
 * and the nested image and unregistered authors are validated in cascade through @Valid.
 */
package com.brisavio.itserr.marketplace.news.bs.client.dto.newsDm;

import static com.brisavio.itserr.marketplace.news.bs.util.ValidationConstants.VALIDATION_CONTENT_LENGTH;
import static com.brisavio.itserr.marketplace.news.bs.util.ValidationConstants.VALIDATION_ERROR_FIELD_LENGTH;
import static com.brisavio.itserr.marketplace.news.bs.util.ValidationConstants.VALIDATION_ERROR_REQUIRED_FIELD;
import static com.brisavio.itserr.marketplace.news.bs.util.ValidationConstants.VALIDATION_TITLE_LENGTH;
import static com.brisavio.itserr.marketplace.news.bs.util.ValidationConstants.VALIDATION_TYPE_LENGTH;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.Size;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Schema(name = "InputCreateNewsDto", description = "DTO for creating news")
public class InputCreateNewsDto {

    /**
     * NotBlank rejects null, empty and whitespace-only titles, and Size then bounds the length.
     */
    @Schema(description = "The title of the news", example = "Annual Tech Conference 2025")
    @NotBlank(message = VALIDATION_ERROR_REQUIRED_FIELD)
    @Size(max = VALIDATION_TITLE_LENGTH, message = VALIDATION_ERROR_FIELD_LENGTH)
    private String title;

    @Schema(description = "The type of news", example = "Technology")
    @Size(max = VALIDATION_TYPE_LENGTH, message = VALIDATION_ERROR_FIELD_LENGTH)
    private String newsType;

    @Schema(description = "The content of the news")
    @Size(max = VALIDATION_CONTENT_LENGTH, message = VALIDATION_ERROR_FIELD_LENGTH)
    private String content;

    /**
     * Tags and institutional pages have no constraints, so entries of any length, and pages with
     * null ids, pass at this layer.
     */
    @Schema(description = "List of tags associated with the news")
    private List<String> tags;

    @Schema(description = "List of institutional pages")
    private List<InputInstitutionalPageDto> institutionalPages;

    @Valid
    private InputImageDto image;

    @Schema(description = "List of unregistered authors")
    @Valid
    private List<InputAuthorDto> unRegisteredAuthors;

    /**
     * Registered author ids are plain strings and are not checked as UUIDs here.
     */
    @Schema(description = "List of registered authors (user profile ids)")
    private List<String> registeredAuthorIds;
}
