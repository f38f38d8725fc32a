/*
 * Carries a metadata field out to API clients as a plain data holder, with getters, setters, a
 * builder and both constructors generated by Lombok. The NotBlank and NotNull constraints only
 * take effect when a validator is run on the object.
 */
package com.brisavio.itserr.marketplace.metadata.bs.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Represents a field of a metadata entity.
 * This class is used to define the properties of a metadata field in the output format.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
@Schema(name = "MetadataField", description = "A field of a metadata")
public class OutputMetadataFieldDto {

    /**
     * Must not be blank, but unlike the update input there is no length limit or character pattern
     * here.
     */
    @Schema(description = "Field name")
    @NotBlank
    private String name;

    @Schema(description = "Description")
    private String description;

    @Schema(description = "Type of the field expected value")
    @NotNull
    private OutputMetadataFieldType type;

    /**
     * Null or an empty list means any value is accepted.
     */
    @Schema(description =
        "    List of terms that are allowed as values, or null/empty for any available.\n" +
            "    This should be alternative to 'validation'.\n")
    private List<String> vocabulary;

    @Schema(description =
        " A regex that the value should comply with.\n" +
            " This should be alternative to 'vocabulary'.\n")
    private String validation;

    /**
     * A primitive boolean, so an unset value reads as false, which matches the documented default.
     */
    @Schema(description = "true if the metadata value is mandatory, false otherwise", defaultValue = "false")
    private boolean mandatory;
}
