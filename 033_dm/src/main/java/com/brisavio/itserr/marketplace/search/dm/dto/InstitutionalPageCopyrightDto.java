package com.brisavio.itserr.marketplace.search.dm.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@JsonIgnoreProperties(ignoreUnknown = true)
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InstitutionalPageCopyrightDto {
    @Schema(description = "Copyright text to display", example = "Example Corp. All rights reserved")
    private String text;

    /**
     * Boxed Integer, so the year may be absent (null), and no range is enforced.
     */
    @Schema(description = "Copyright year", example = "2025")
    private Integer year;
}
