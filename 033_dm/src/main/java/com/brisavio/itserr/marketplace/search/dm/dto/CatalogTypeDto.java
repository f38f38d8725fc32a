/*
 * Holds the fields of a catalog item type as a plain data object with Lombok accessors, a builder
 * and a public constructor.
 */
package com.brisavio.itserr.marketplace.search.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.Instant;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@AllArgsConstructor
@Schema(name = "CatalogTypeDto", description = "Represents the payload for catalog item type")
public class CatalogTypeDto {
    private String id;
    private String name;
    private String description;
    private String metadataId;
    /**
     * Creation and update moments are carried as Instant values, which do not depend on a time
     * zone.
     */
    private Instant createTs;
    private Instant updateTs;
    private Boolean deleteTs;
}
