/*
 * Describes a stored CV file in responses by its URL, display name and byte size, with
 * Lombok-generated accessors, builder and constructors.
 */
package com.brisavio.itserr.marketplace.userprofile.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * DTO representing a cv details in responses
 */
@Data
@AllArgsConstructor
@Builder
@NoArgsConstructor
@Schema(
        name = "OutputCVDto",
        description = "DTO representing a cv details in responses"
)
public class OutputCVDto {

    /**
     * Only the location is given here; the file content is not carried.
     */
    @Schema(
            description = "URL of the CV file",
            example = "https://example.com/cv.pdf"
    )
    private String fileUrl;
    @Schema(
            description = "Filename of the CV",
            example = "Curriculum Vitae di John Doe"
    )
    private String filename;

    /**
     * A primitive long, so the no-argument constructor or a builder that never sets it leaves 0,
     * which cannot be told apart from an empty file.
     */
    @Schema(
            description = "Size of the CV file in bytes",
            example = "123456"
    )
    private long size;
}
