/*
 * Request body for a news upsert: title, content, type, image, tags, authors, linked institutional
 * pages and two instants. JSON fields not declared here are ignored on read.
 */
package com.brisavio.itserr.marketplace.search.dm.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.time.Instant;
import java.util.List;

import jakarta.validation.constraints.NotBlank;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A news item to index, as the news service sends it.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class InputNewsDto {
    /**
     * A null, empty or blank id fails bean validation.
     */
    @NotBlank
    private String id;
    private String title;
    private String content;
    private String newsType;
    private ImageDto image;
    private List<String> tags;
    private List<RegisteredAuthorDto> authors;
    private List<InstitutionalPageMinimalDto> institutionalPages;
    private Instant creationTime;
    private Instant updateTime;
}
