package com.brisavio.itserr.marketplace.institutionalpage.dm.dto;

import com.brisavio.itserr.marketplace.institutionalpage.dm.util.Constants;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.Max;
import jakarta.validation.constraints.Min;
import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Schema(name = "InputCopyrightDto", description = "Input DTO of copyright info for the institutional page")
@AllArgsConstructor
@Builder
@Data
public class InputCopyrightDto {

    /**
     * Text is required and at most 255 characters.
     */
    @Schema(description = "Copyright text to display", example = "Example Corp. All rights reserved")
    @NotBlank(message = "Required field")
    @Size(max = Constants.MAX_MEDIUM_TEXT_LENGTH, message = "Field length must be between {min} and {max}")
    private String text;

    @Schema(description = "Copyright year", example = "2025")
    @NotNull(message = "Required field")
    @Min(value = 1000, message = "Year must be a 4-digit number between 1000 and 3000")
    @Max(value = 3000, message = "Year must be a 4-digit number between 1000 and 3000")
    private Integer year;
}
