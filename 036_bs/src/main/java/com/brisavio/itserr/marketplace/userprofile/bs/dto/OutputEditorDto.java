package com.brisavio.itserr.marketplace.userprofile.bs.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * DTO representing a editor in responses.
 *
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Schema(name = "OutputEditorDto", description = "DTO representing a editor in responses")
public class OutputEditorDto {

    /**
     * Surname of the author.
     */
    @Schema(description = "Surname of the author", example = "Doe")
    private String surname;

    /**
     * Given name of the author.
     */
    @Schema(description = "Given name of the author", example = "John")
    private String givenName;

    /**
     * ORCID of the author.
     */
    @Schema(description = "ORCID of the author", example = "0000-0002-1825-0097")
    private String orcid;
}
