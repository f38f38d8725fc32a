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

/**
 * The InputUpdateMetadataFieldDto class represents the input data for updating metadata fields.
 * It includes properties for the name, description, type, vocabulary, validation, and mandatory status.
 * The name property is validated to ensure it is not blank, has a maximum size, and does not contain invalid characters.
 * The data is expected to be used for updating metadata fields in a system that handles metadata.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
@Schema(name = "MetadataFieldSaveRequest", description = "Metadata field save request")
@ExclusiveMembers(
    fields = {
        "vocabulary",
        "validation"
    }
)
public class InputUpdateMetadataFieldDto {

    // The pattern rejects any of the listed control and punctuation characters. An empty name
    // still matches it, so @NotBlank is what rejects empty input. The 50-character limit applies
    // to the trimmed value.
    @Schema(description = "Field name")
    @NotBlank
    @Size(max = METADATA_FIELD_NAME_LENGTH)
    @Pattern(regexp = "^[^\\x09\\x0A\\x0B\\x0C\\x0D\\x1C\\x1D\\x1E\\x1F\\x2A\\x2E\\x2F\\x3A\\x5B\\x5D\\x7C]*$", message = "Name has invalid characters")
    private String name;

    @Schema(description = "Description")
    @Size(max = METADATA_FIELD_DESCRIPTION_LENGTH)
    private String description;

    @Schema(description = "Type of the field expected value")
    @NotNull
    private OutputMetadataFieldType type;

    // A null or empty list means any value is accepted.
    @Schema(
        description =
            "    List of terms that are allowed as values, or null/empty for any available.\n" +
                "    This should be alternative to 'validation'.\n"
    )
    private List<String> vocabulary;

    @Schema(
        description =
            " A regex that the value should comply with.\n" +
                " This should be alternative to 'vocabulary'.\n"
    )
    private String validation;

    // This is a primitive, so an absent value stays false, matching the documented default.
    @Schema(description = "true if the metadata value is mandatory, false otherwise", defaultValue = "false")
    private boolean mandatory;

    /**
     * Sets the name of the metadata field.
     * The name is trimmed to remove leading and trailing whitespace.
     * @param name The name of the metadata field.
     */
    public void setName(final String name) {
        // Null stays null, and a whitespace-only name becomes empty, so both fail @NotBlank. The
        // builder and the all-args constructor bypass this setter and leave the name untrimmed.
        this.name = StringUtils.trim(name);
    }
}
