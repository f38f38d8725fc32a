package com.brisavio.itserr.marketplace.userprofile.bs.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * DTO representing a cv details in responses.
 *
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Schema(name = "OutputCVDto", description = "DTO representing a cv details in responses")
public class OutputCVDto {

    /**
     * URL of the CV file.
     */
    @Schema(description = "URL of the CV file", example = "https://example.com/cv.pdf")
    private String fileUrl;

    /**
     * Filename of the CV.
     */
    @Schema(description = "Filename of the CV", example = "Curriculum Vitae di John Doe")
    private String filename;

    /**
     * Size of the CV file in bytes.
     */
    @Schema(description = "Size of the CV file in bytes", example = "123456")
    private long size;
}
