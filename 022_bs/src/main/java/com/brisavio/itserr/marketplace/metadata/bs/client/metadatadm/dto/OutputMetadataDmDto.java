package com.brisavio.itserr.marketplace.metadata.bs.client.metadatadm.dto;

import java.time.Instant;
import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A metadata schema as the metadata data manager sends it; creatorId and updaterId are the user ids of its creator and last editor.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class OutputMetadataDmDto {

    private UUID id;
    private String name;
    private String description;
    private MetadataCategoryDmEnum category;
    private List<OutputMetadataFieldDmDto> fields;
    private MetadataDmStatus status;
    private String moderationMessage;
    private Instant createdAt;
    private Instant updatedAt;
    private UUID creatorId;
    private UUID updaterId;
}
