/*
 * Holds one list entry without its fields, with the creator shown as a profile.
 */
package com.brisavio.itserr.marketplace.metadata.bs.dto;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A metadata in a list: no fields.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class OutputMetadataPreviewDto {

    private UUID id;
    private String name;
    private String description;
    private MetadataCategoryEnum category;
    private MetadataStatus status;
    /**
     * Holds the profile that replaces the data manager's creatorId.
     */
    private OutputUserProfileDto creator;
}
