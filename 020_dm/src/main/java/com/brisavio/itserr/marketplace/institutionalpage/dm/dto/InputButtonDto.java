/*
 * Carries one button of an institutional page as received from a client, with Bean Validation
 * constraints that define which fields are required and how long each may be; Lombok supplies
 * accessors, an all-args constructor and a builder.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.dto;

import com.brisavio.itserr.marketplace.institutionalpage.dm.util.Constants;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.Size;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Schema(name = "InputButtonDto", description = "Input DTO of a button related to the institutional page")
@AllArgsConstructor
@Builder
@Data
public class InputButtonDto {

    @Schema(description = "The label of the button", example = "Download Criterion")
    @NotBlank(message = "Required field")
    @Size(max = Constants.MAX_MEDIUM_TEXT_LENGTH, message = "Field length must be between {min} and {max}")
    private String label;

    /**
     * Required and limited to MAX_URL_LENGTH; only blankness and length are checked, not whether
     * the text is a well-formed URL.
     */
    @Schema(description = "The action link of the button", example = "https://www.google.com/")
    @NotBlank(message = "Required field")
    @Size(max = Constants.MAX_URL_LENGTH, message = "Field length must be between {min} and {max}")
    private String link;

    /**
     * Held as free text rather than an enum, so any non-blank value within MAX_MEDIUM_TEXT_LENGTH
     * is accepted.
     */
    @Schema(description = "The type of the button, used to determine its behavior", example = "Download")
    @NotBlank(message = "Required field")
    @Size(max = Constants.MAX_MEDIUM_TEXT_LENGTH, message = "Field length must be between {min} and {max}")
    private String buttonType;

    @Schema(description = "CSS class name for the icon displayed inside the button", example = "fa-download")
    @Size(max = Constants.MAX_MEDIUM_TEXT_LENGTH, message = "Field length must be between {min} and {max}")
    private String iconCssClass;
}
