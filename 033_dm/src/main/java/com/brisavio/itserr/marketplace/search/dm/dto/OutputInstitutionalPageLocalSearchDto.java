/*
 * Carries a summary of an institutional page for a local search page: name, category, abstract,
 * version, publication state, tags, languages, maintainer, image and WP leads, without paragraphs,
 * links, members or score.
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
 * An institutional page in a local search page.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class OutputInstitutionalPageLocalSearchDto {
    private String id;
    private String name;
    private String category;
    private String abstractContent;
    private String applicationVersion;
    private Instant publicationTime;
    private Boolean published;
    private List<String> tags;
    private List<String> languages;
    private UserProfileMinimalDto maintainer;
    private String imageUrl;
    private List<UserProfileMinimalDto> wpLeads;
    private Instant creationTime;
    private Instant updateTime;
    /**
     * Boxed flags, so a page with no value set yields null rather than false.
     */
    private Boolean toDelete;
    private Boolean hasUpdatedVersion;
}
