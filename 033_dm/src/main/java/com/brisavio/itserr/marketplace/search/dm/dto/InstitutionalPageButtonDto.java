/*
 * Describes a button on an institutional page: its label, target link, type and icon CSS class,
 * all plain strings with Lombok accessors, builder and constructors.
 */
package com.brisavio.itserr.marketplace.search.dm.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Unrecognized JSON properties are ignored when reading this object.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InstitutionalPageButtonDto {
    @Schema(description = "The label of the button", example = "Download Criterion")
    private String label;

    @Schema(description = "The action link of the button", example = "https://www.google.com/")
    private String link;

    /**
     * Held as free text, so nothing here limits it to a set of known types.
     */
    @Schema(description = "The type of the button, used to determine its behavior.", example = "Download")
    private String buttonType;

    @Schema(description = "CSS class name for the icon displayed inside the button", example = "fa-download")
    private String iconCssClass;
}
