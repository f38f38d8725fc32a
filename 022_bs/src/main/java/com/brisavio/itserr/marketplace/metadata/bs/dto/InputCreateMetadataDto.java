/*
 * Request body for creating a metadata schema. Bean Validation checks the name, description and
 * category, and cascades into each field entry.
 */
package com.brisavio.itserr.marketplace.metadata.bs.dto;

import static com.brisavio.itserr.marketplace.metadata.bs.constants.Constants.METADATA_DESCRIPTION_LENGTH;
import static com.brisavio.itserr.marketplace.metadata.bs.constants.Constants.METADATA_NAME_LENGTH;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The metadata to create: name, description, category and fields.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InputCreateMetadataDto {

    /**
     * NotBlank rejects null, empty and whitespace-only names; Size caps the length at
     * METADATA_NAME_LENGTH.
     */
    @NotBlank
    @Size(max = METADATA_NAME_LENGTH)
    private String name;

    /**
     * May be null, because Size ignores null values.
     */
    @Size(max = METADATA_DESCRIPTION_LENGTH)
    private String description;

    @NotNull
    private MetadataCategoryEnum category;

    /**
     * Valid validates each entry by its own constraints; a null list is not rejected here.
     */
    @Valid
    private List<InputCreateMetadataFieldDto> fields;
}
