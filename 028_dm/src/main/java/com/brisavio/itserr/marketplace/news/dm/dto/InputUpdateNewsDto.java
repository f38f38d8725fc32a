/*
 * Holds the editable fields of a news item in an update request: a required title, an optional
 * type and content with length caps, tag and author-id lists, institutional pages, an image and
 * unregistered authors. Validation cascades only into the image and the unregistered authors,
 * because they are the two fields marked @Valid.
 */
package com.brisavio.itserr.marketplace.news.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.Size;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@AllArgsConstructor
@Schema(name = "InputUpdateNewsDto", description = "DTO for updating news")
public class InputUpdateNewsDto {

    @Schema(description = "The title of the news", example = "Annual Tech Conference 2025")
    @NotBlank(message = "required field")
    @Size(max = 255, message = "field length must be between {min} and {max}")
    private String title;

    @Schema(description = "The type of news", example = "Technology")
    @Size(max = 50, message = "field length must be between {min} and {max}")
    private String newsType;

    @Schema(description = "The content of the news", example = "Join us for the biggest tech conference of the year...")
    @Size(max = 8000, message = "field length must be between {min} and {max}")
    private String content;

    @Schema(description = "List of tags associated with the news", example = "[\"technology\", \"conference\", \"innovation\"]")
    private List<String> tags;

    @Schema(description = "List of institutional pages")
    private List<InputInstitutionalPageDto> institutionalPages;

    /**
     * A null image passes, since cascading validates only objects that are present; an image that
     * is present must meet the id and URL rules of InputImageDto.
     */
    @Valid
    private InputImageDto image;

    @Schema(description = "List of unregistered authors")
    @Valid
    private List<InputAuthorDto> unRegisteredAuthors;

    @Schema(description = "List of registered authors", example = "[\"123e4567-e89b-12d3-a456-426614174002\", \"123e4567-e89b-12d3-a456-426614174003\"]")
    private List<String> registeredAuthorIds;
}
