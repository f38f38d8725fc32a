/*
 * Request body for one metadata field to create on the data-management service, checked with
 * Jakarta Bean Validation and described for OpenAPI. The name and description limits reuse
 * constants from OutputMetadataFieldDmDto, so input and output lengths agree.
 */
package com.brisavio.itserr.marketplace.metadata.bs.client.metadatadm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Schema(name = "MetadataFieldSaveRequest", description = "Metadata field save request")
public class InputCreateMetadataFieldDmDto {

    /**
     * NotBlank rejects null, empty and whitespace-only names, and Size caps the length at
     * NAME_LENGTH.
     */
    @Schema(description = "Field name")
    @NotBlank
    @Size(max = OutputMetadataFieldDmDto.NAME_LENGTH)
    private String name;

    @Schema(description = "Description")
    @Size(max = OutputMetadataFieldDmDto.DESCRIPTION_LENGTH)
    private String description;

    @Schema(description = "Type of the field expected value")
    @NotNull
    private OutputMetadataFieldDmType type;

    /**
     * No constraint links vocabulary to validation. A null or empty list means any value is
     * allowed.
     */
    @Schema(description = """
            \s   List of terms that are allowed as values, or null/empty for any available.
                This should be alternative to 'validation'.
            """)
    private List<String> vocabulary;

    @Schema(description = """
             A regex that the value should comply with.
             This should be alternative to 'vocabulary'.
            """)
    private String validation;
    
    /**
     * This is a primitive boolean, so a JSON body without the property deserializes to false,
     * which matches the documented default.
     */
    @Schema(description = "true if the metadata value is mandatory, false otherwise",
            defaultValue = "false")
    private boolean mandatory;
}
