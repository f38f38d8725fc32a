/*
 * Describes the owner of a field inside a field listing.
 */
package com.brisavio.itserr.marketplace.metadata.bs.dto;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The metadata a field belongs to.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class OutputMetadataMinimalDto {

    private UUID id;
    private String name;
    private String description;
    private MetadataCategoryEnum category;
    /**
     * Holds a full profile, where the data manager's version carries only creatorId.
     */
    private OutputUserProfileDto creator;
}
