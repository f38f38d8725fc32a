package com.brisavio.itserr.marketplace.metadata.bs.client.metadatadm.dto;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A metadata in a list, as the metadata data manager sends it.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class OutputMetadataPreviewDmDto {

    private UUID id;
    private String name;
    private String description;
    private MetadataCategoryDmEnum category;
    private MetadataDmStatus status;
    private UUID creatorId;
}
