package com.brisavio.itserr.marketplace.metadata.bs.client.metadatadm.dto;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The metadata a field belongs to, as the metadata data manager sends it.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class OutputMetadataMinimalDmDto {

    private UUID id;
    private String name;
    private String description;
    private MetadataCategoryDmEnum category;
    private UUID creatorId;
}
