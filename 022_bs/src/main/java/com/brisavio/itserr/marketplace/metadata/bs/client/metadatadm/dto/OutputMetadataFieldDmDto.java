/*
 * Describes one metadata field as returned to clients. It has the same fields and size limits as
 * the save request but no name trimming or character pattern.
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

@Schema(
        name = "MetadataField",
        description = "A field of a metadata"
)
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class OutputMetadataFieldDmDto {

    /**
     * Also the name length limit of InputUpdateMetadataDmFieldDto, so changing it changes which
     * saves pass.
     */
    public static final int NAME_LENGTH = 50;
    /**
     * Likewise the description limit applied to saves.
     */
    public static final int DESCRIPTION_LENGTH = 255;

    @Schema(description = "Field name")
    @NotBlank
    @Size(max = NAME_LENGTH)
    private String name;

    @Schema(description = "Description")
    @Size(max = DESCRIPTION_LENGTH)
    private String description;

    @Schema(description = "Type of the field expected value")
    @NotNull
    private OutputMetadataFieldDmType type;

    /**
     * Null or empty means any term is accepted.
     */
    @Schema(
            description = """
                List of terms that are allowed as values, or null/empty for any available.
                This should be alternative to 'validation'.
            """
    )
    private List<String> vocabulary;

    /**
     * Holds a regex the value should match, described by the schema as the alternative to
     * vocabulary.
     */
    @Schema(
            description = """
                    A regex that the value should comply with.
                    This should be alternative to 'vocabulary'.
                   """
    )

    private String validation;

    /**
     * Primitive, so it reads false when never set.
     */
    @Schema(description = "true if the metadata value is mandatory, false otherwise", defaultValue = "false")
    private boolean mandatory;

}
