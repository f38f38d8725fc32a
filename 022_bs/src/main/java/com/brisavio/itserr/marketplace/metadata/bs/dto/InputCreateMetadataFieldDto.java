/*
 * Request body for creating a metadata field. Bean Validation checks the name, the description
 * length and the required type. The class-level @ExclusiveMembers constraint covers vocabulary and
 * validation together. The custom setter trims the name before it is stored.
 */
package com.brisavio.itserr.marketplace.metadata.bs.dto;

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

import static com.brisavio.itserr.marketplace.metadata.bs.constants.Constants.METADATA_FIELD_DESCRIPTION_LENGTH;
import static com.brisavio.itserr.marketplace.metadata.bs.constants.Constants.METADATA_FIELD_NAME_LENGTH;

@Schema(name = "MetadataFieldSaveRequest", description = "Metadata field save request")
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@ExclusiveMembers(fields = {"vocabulary", "validation"})
public class InputCreateMetadataFieldDto {

    // When the name is set through setName, @NotBlank and @Size see the trimmed value, so "  ab  "
    // is stored and measured as "ab". The builder and all-args constructor assign the field
    // directly, without trimming.
    @Schema(description = "Field name")
    /* unallowed for name: [ ] * . (dot) : / |
       also tabs, line breaks and separator control characters are not allowed.
    */
    @NotBlank
    @Size(max = METADATA_FIELD_NAME_LENGTH)
    @Pattern(regexp = "^[^\\x09\\x0A\\x0B\\x0C\\x0D\\x1C\\x1D\\x1E\\x1F\\x2A\\x2E\\x2F\\x3A\\x5B\\x5D\\x7C]*$",
            message = "Name has invalid characters")
    private String name;

    @Schema(description = "Description")
    @Size(max = METADATA_FIELD_DESCRIPTION_LENGTH)
    private String description;

    // Only null is rejected here; which values are allowed depends on OutputMetadataFieldType.
    @Schema(description = "Type of the field expected value")
    @NotNull
    private OutputMetadataFieldType type;

    @Schema(description = """
                List of terms that are allowed as values, or null/empty for any available.
                This should be alternative to 'validation'.
            """)
    private List<String> vocabulary;

    @Schema(description = """
             A regex that the value should comply with.
             This should be alternative to 'vocabulary'.
            """)
    private String validation;

    // A primitive, so a missing value becomes false.
    @Schema(description = "true if the metadata value is mandatory, false otherwise", defaultValue = "false")
    private boolean mandatory;

    // StringUtils.trim keeps null as null and strips characters up to code 32 from both ends.
    public void setName(final String name) {
        this.name = StringUtils.trim(name);
    }
}
