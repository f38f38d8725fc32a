/*
 * Holds one publication listed on an institutional page for API output, with the fields of
 * InstitutionalPage.Publication but AuthorDto in place of Author; unknown JSON properties are
 * skipped.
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
 * A publication shown on an institutional page.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class InstitutionalPagePublicationDto {
    private String id;
    private String name;
    private String title;
    private String description;
    private String status;
    private String version;
    private String creatorEmail;
    private List<AuthorDto> authors;
    private AuthorDto maintainer;
    private Instant createTs;
    private Instant updateTs;
    private String type;
    private String url;
    private String licenseTitle;
    /**
     * Boxed Integer, so an absent count stays null rather than becoming zero.
     */
    private Integer numTags;
}
