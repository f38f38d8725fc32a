/*
 * Response shape of one news item, built by NewsMapperImpl.toDto from a NewsEntity through its
 * builder.
 */
package com.brisavio.itserr.marketplace.news.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.Instant;
import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * The lists are never null (empty when the news has none): news-bs streams them unchecked.
 */
@Data
@Builder
@AllArgsConstructor
@Schema(name = "OutputNewsDto", description = "DTO representing a news in responses")
public class OutputNewsDto {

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
     * Null when the entity has neither image column set; otherwise it holds both columns, either
     * of which may still be null.
     */
    private OutputImageDto image;

    @Schema(description = "ID of the user who created the news")
    private UUID creatorId;

    /**
     * Ids are kept as strings, not UUIDs, exactly as stored in the entity's JSON column.
     */
    @Schema(description = "List of registered authors")
    private List<String> registeredAuthorIds;

    @Schema(description = "List of unregistered authors")
    private List<OutputAuthorDto> unRegisteredAuthors;

    @Schema(description = "List of institutional pages")
    private List<OutputInstitutionalPageDto> institutionalPages;

    /**
     * Both times are read from the entity, where Hibernate sets them on insert and on update.
     */
    private Instant creationTime;

    private Instant updateTime;
}
