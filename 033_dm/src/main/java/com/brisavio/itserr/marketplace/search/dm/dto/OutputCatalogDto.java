/*
 * Carries one catalog hit out of the search API with the same fields as the Catalog document, each
 * nested entity type swapped for its DTO; Lombok provides accessors, builder and both
 * constructors.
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
 * An indexed catalog item.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class OutputCatalogDto {
    private String id;
    private String title;
    private String description;
    private String status;
    private CatalogTypeDto type;
    private CatalogPublicationDto publication;
    private UserProfileMinimalDto maintainer;
    private List<AuthorDto> authors;
    private InstitutionalPageMinimalDto institutionalPage;
    private Instant creationTime;
    private Instant updateTime;
    /**
     * Boxed Double, so it can be null where no score has been set.
     */
    private Double score;
}
