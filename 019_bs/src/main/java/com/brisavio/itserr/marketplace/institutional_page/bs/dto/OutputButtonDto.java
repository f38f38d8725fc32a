/*
 * One link button of a page: its label, target link, a type string and a CSS icon class, all plain
 * strings with no validation.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Schema(name = "OutputButtonDto", description = "Output DTO of a button of the institutional page")
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class OutputButtonDto {
    private String label;
    private String link;
    private String buttonType;
    private String iconCssClass;
}
