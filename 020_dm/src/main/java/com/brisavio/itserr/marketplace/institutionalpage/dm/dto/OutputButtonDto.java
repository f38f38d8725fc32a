/*
 * Holds the display data for one button on an institutional page, with Lombok supplying accessors,
 * an all-field constructor and a builder; no field is validated here, so any may be null.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@AllArgsConstructor
@Builder
@Schema(name = "OutputButtonDto", description = "Output DTO of a button related to the institutional page")
public class OutputButtonDto {

    @Schema(description = "The label of the button", example = "Download Criterion")
    private String label;

    @Schema(description = "The action link of the button", example = "https://www.google.com/")
    private String link;

    /**
     * Free text, with no allowed-value check in this class.
     */
    @Schema(description = "The type of the button, used to determine its behavior.", example = "Download")
    private String buttonType;

    @Schema(description = "CSS class name for the icon displayed inside the button", example = "fa-download")
    private String iconCssClass;
}
