/*
 * Name and description of a page image, with length limits that apply when the body is validated;
 * a null value passes @Size.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.dto;

import com.brisavio.itserr.marketplace.institutional_page.bs.util.Constants;

import jakarta.validation.constraints.Size;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Schema(name = "InputImageMetadataDto", description = "Input DTO of the metadata of the image of the institutional page")
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InputImageMetadataDto {
    @Schema(description = "The name of the image", example = "logo.png")
    @Size(max = Constants.MAX_MEDIUM_TEXT_LENGTH, message = "Field length must be between {min} and {max}")
    private String name;
    @Schema(description = "The description of the image", example = "The logo")
    @Size(max = Constants.MAX_LONG_TEXT_LENGTH, message = "Field length must be between {min} and {max}")
    private String description;
}
