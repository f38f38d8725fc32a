/*
 * Detailed news returned by the news endpoints. The creator id becomes an author object, the
 * registered and unregistered authors are merged into one list of author objects, and linked pages
 * become page objects. The image type is reused unchanged from news-dm.
 */
package com.brisavio.itserr.marketplace.news.bs.dto;

import com.brisavio.itserr.marketplace.news.bs.client.dto.newsDm.OutputImageDto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.Instant;
import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A news with its creator, authors and institutional pages filled in. It is also the payload of
 * the news resource messages.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Schema(name = "OutputNewsDetailDto", description = "Represents a news with its authors and institutional pages")
public class OutputNewsDetailDto {

    @Schema(description = "ID of the news", example = "123e4567-e89b-12d3-a456-426614174000")
    private UUID id;

    @Schema(description = "The title of the news", example = "Annual Tech Conference 2025")
    private String title;

    @Schema(description = "The type of news", example = "Technology")
    private String newsType;

    @Schema(description = "The content of the news")
    private String content;

    @Schema(description = "List of tags associated with the news")
    private List<String> tags;

    /**
     * The same id-and-URL image type that news-dm answers with.
     */
    private OutputImageDto image;

    private Instant creationTime;

    private Instant updateTime;

    /**
     * An author object rather than an id, so clients need no second lookup to show the creator.
     */
    @Schema(description = "The user who created the news")
    private OutputNewsAuthorDto creator;

    @Schema(description = "Unregistered authors first, then registered ones")
    private List<OutputNewsAuthorDto> authors;

    private List<OutputNewsInstitutionalPageDto> institutionalPages;
}
