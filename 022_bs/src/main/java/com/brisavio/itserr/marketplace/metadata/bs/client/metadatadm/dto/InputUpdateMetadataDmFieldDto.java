/*
 * Carries the request body for saving one metadata field, which Bean Validation checks before use.
 * The name setter trims its input, so the blank and length checks see the trimmed text. The size
 * limits come from OutputMetadataFieldDmDto, which keeps the two DTOs in step. The class-level
 * ExclusiveMembers annotation names vocabulary and validation, the two fields the schema calls
 * alternatives.
 */
package com.brisavio.itserr.marketplace.metadata.bs.client.metadatadm.dto;

import com.brisavio.itserr.marketplace.core.web.validation.annotation.ExclusiveMembers;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Pattern;
import jakarta.validation.constraints.Size;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.apache.commons.lang3.StringUtils;

@Schema(
        name = "MetadataFieldSaveRequest",
        description = "Metadata field save request"
)
@Data
@Builder
@ExclusiveMembers(fields = {"vocabulary", "validation"})
@NoArgsConstructor
@AllArgsConstructor
public class InputUpdateMetadataDmFieldDto {

    // Replaces the Lombok setter. StringUtils.trim keeps null as null, and " ab " is stored as
    // "ab". Values set through the builder skip this trim.
    public void setName(final String name) {
        this.name = StringUtils.trim(name);
    }

    // A name of only spaces trims to empty and fails NotBlank. The pattern's star also matches
    // empty, so NotBlank is the check that rejects it.
    @Schema(description = "Field name")
    @NotBlank
    @Size(max = OutputMetadataFieldDmDto.NAME_LENGTH)
    @Pattern(regexp = "^[^\\x09\\x0A\\x0B\\x0C\\x0D\\x1C\\x1D\\x1E\\x1F\\x2A\\x2E\\x2F\\x3A\\x5B\\x5D\\x7C]*$", message = "Name has invalid characters")
    private String name;

    @Schema(description = "Description")
    @Size(max = OutputMetadataFieldDmDto.DESCRIPTION_LENGTH)
    private String description;

    @Schema(description = "Type of the field expected value")
    @NotNull
    private OutputMetadataFieldDmType type;

    @Schema(
            description = """
                List of terms that are allowed as values, or null/empty for any available.
                This should be alternative to 'validation'.
            """
    )
    private List<String> vocabulary;

    @Schema(
            description = """
                    A regex that the value should comply with.
                    This should be alternative to 'vocabulary'.
                   """
    )

    private String validation;

    // Primitive, so an omitted value is false rather than null.
    @Schema(description = "true if the metadata value is mandatory, false otherwise", defaultValue = "false")
    private boolean mandatory;
}
