package com.brisavio.itserr.marketplace.institutionalpage.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@AllArgsConstructor
@Builder
@Schema(name = "OutputCopyrightDto", description = "Output DTO of copyright info for the institutional page")
public class OutputCopyrightDto {

    @Schema(description = "Copyright text to display", example = "Example Corp. All rights reserved")
    private String text;

    /**
     * A boxed Integer, so the year may be absent (null).
     */
    @Schema(description = "Copyright year", example = "2025")
    private Integer year;
}
