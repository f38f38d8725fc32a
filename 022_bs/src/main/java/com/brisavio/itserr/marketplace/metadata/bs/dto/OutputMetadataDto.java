package com.brisavio.itserr.marketplace.metadata.bs.dto;

import java.time.Instant;
import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A metadata schema: its named, typed fields, its moderation status and the profiles of its creator and last editor.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class OutputMetadataDto {

    private UUID id;
    private String name;
    private String description;
    private MetadataCategoryEnum category;
    private List<OutputMetadataFieldDto> fields;
    private MetadataStatus status;
    private String moderationMessage;
    private Instant createdAt;
    private Instant updatedAt;
    private OutputUserProfileDto creator;
    private OutputUserProfileDto updatedBy;
}
