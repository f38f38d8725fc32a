/*
 * Carries a favourite catalog item in a slimmer form than OutputCatalogDto: no authors or
 * institutional page, and a plain LocalDate in place of the publication object.
 */
package com.brisavio.itserr.marketplace.search.dm.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A favourite catalog item; publicationDate is the publication date.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class OutputCatalogFavouriteDto {
    private String id;
    private String title;
    private String description;
    private String status;
    private CatalogTypeDto type;
    /**
     * Date only, with no time of day or zone part.
     */
    private LocalDate publicationDate;
    private UserProfileMinimalDto maintainer;
    private Double score;
}
