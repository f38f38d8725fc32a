/*
 * Carries one hit of the global search, cut down to id, title, description, image URL and
 * relevance score.
 */
package com.brisavio.itserr.marketplace.search.dm.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One hit of a global search.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class OutputGlobalSearchDataDto {
    private String id;
    private String title;
    private String description;
    private String imageUrl;
    /**
     * Boxed, so it can be null.
     */
    private Double score;
}
