package com.brisavio.itserr.marketplace.institutional_page.bs.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Schema(name = "OutputCopyrightDto", description = "Output DTO of copyright info for the institutional page")
@Builder
@AllArgsConstructor
public class OutputCopyrightDto {


    @Schema(description = "Copyright text to display", example = "Example Corp. All rights reserved")
    private String text;


    /**
     * A boxed Integer, so an unset year stays null rather than defaulting to zero.
     */
    @Schema(description = "Copyright year", example = "2025")
    private Integer year;
}
