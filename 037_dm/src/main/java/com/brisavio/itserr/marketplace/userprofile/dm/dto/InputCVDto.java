package com.brisavio.itserr.marketplace.userprofile.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.PositiveOrZero;
import jakarta.validation.constraints.Size;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * DTO for CV details
 * <p>
 * This class represents the input data for a user's CV, including the file URL, filename, and size.
 */
@Data
@AllArgsConstructor
@Builder
@Schema(
        name = "InputCVDto",
        description = "DTO for CV details")
public class InputCVDto{

    /**
     * URL of the CV file
     * <p>
     * The URL where the CV file is stored. It has a maximum length of 255 characters.
     */
    @Schema(
            description = "URL of the CV file",
            example = "https://example.com/cv.pdf")
    @Size(max = 255, message = "field length must be between {min} and {max}")
    private String fileUrl;

    /**
     * Filename of the CV
     * <p>
     * The name of the CV file. It has a maximum length of 255 characters.
     */
    @Schema(
            description = "Filename of the CV",
            example = "Curriculum Vitae di John Doe")
    @Size(max = 255, message = "field length must be between {min} and {max}")
    private String filename;

    /**
     * Size of the CV file in bytes
     * <p>
     * The size of the CV file, in bytes. It must be a positive number or zero.
     */
    @Schema(
            description = "Size of the CV file in bytes",
            example = "123456")
    @PositiveOrZero(message = "File size must be positive")
    private long size;

}
