/*
 * Carries one news item of a local search page; its fields and types match OutputNewsDto exactly.
 */
package com.brisavio.itserr.marketplace.search.dm.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.time.Instant;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A news item in a local search page.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class OutputNewsLocalSearchDto {
    private String id;
    private String title;
    private String content;
    private String newsType;
    private ImageDto image;
    private List<String> tags;
    private List<RegisteredAuthorDto> authors;
    /**
     * A list, so one news item can be linked to several pages.
     */
    private List<InstitutionalPageMinimalDto> institutionalPages;
    private Instant creationTime;
    private Instant updateTime;
    /**
     * Boxed Double; null when no score is set.
     */
    private Double score;
}
