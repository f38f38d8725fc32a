package com.brisavio.itserr.marketplace.metadata.bs.client.metadatadm.dto;

import jakarta.validation.Valid;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The metadata to create, as the metadata data manager takes it.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InputCreateMetadataDmDto {

    private String name;
    private String description;
    private MetadataCategoryDmEnum category;
    @Valid
    private List<InputCreateMetadataFieldDmDto> fields;
}
