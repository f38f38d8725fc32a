/*
 * Request payload that describes one button on an institutional page. Bean Validation annotations
 * enforce the required fields and length limits whenever the object is validated, and the Schema
 * annotations document it for the API. Lombok generates the accessors, the builder, an all-args
 * constructor and value-based equals/hashCode.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.dto;

import com.brisavio.itserr.marketplace.institutional_page.bs.util.Constants;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.Size;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * DTO object representing the input to create a button related to the WP
 *
 */
@Data
@Builder
@AllArgsConstructor
@Schema(
        name = "InputButtonDto",
        description = "Input DTO of a button related to the institutional page"
)
@EqualsAndHashCode
public class InputButtonDto {

    /**
     * NotBlank rejects null, empty and whitespace-only labels; Size sets only a maximum, so {min}
     * in the message resolves to the default of 0.
     */
    @Schema(
            description = "The label of the button",
            example = "Download Criterion"
    )
    @NotBlank(message = "Required field")
    @Size(max = Constants.MAX_MEDIUM_TEXT_LENGTH, message = "Field length must be between {min} and {max}")
    private String label;

    /**
     * Only presence and length are checked; nothing here validates that the value is a well-formed
     * URL.
     */
    @Schema(
            description = "The action link of the button",
            example = "https://www.google.com/"
    )
    @NotBlank(message = "Required field")
    @Size(max = Constants.MAX_URL_LENGTH, message = "Field length must be between {min} and {max}")
    private String link;

    /**
     * A free string, not an enum, so any non-blank value within the length limit passes
     * validation.
     */
    @Schema(
            description = "The type of the button, used to determine its behavior",
            example = "Download"
    )
    @NotBlank(message = "Required field")
    @Size(max = Constants.MAX_MEDIUM_TEXT_LENGTH, message = "Field length must be between {min} and {max}")
    private String buttonType;

    /**
     * Optional: without NotBlank, null and empty values pass, and Size limits only the length of a
     * present value.
     */
    @Schema(
            description = "CSS class name for the icon displayed inside the button",
            example = "fa-download"
    )
    @Size(max = Constants.MAX_MEDIUM_TEXT_LENGTH, message = "Field length must be between {min} and {max}")
    private String iconCssClass;

}
