/*
 * Request body for a catalog upsert: scalar text fields plus nested type, publication, maintainer,
 * authors and institutional page objects, with creation and update instants read from JSON.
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
 * A catalog item to index, as the catalog service sends it.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class InputCatalogDto {
    /**
     * When the body is validated, a null, empty or whitespace-only id is rejected.
     */
    @NotBlank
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
}
