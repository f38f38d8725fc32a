/*
 * Carries operating-system support text for an institutional page, with the same fields as the
 * input form but no validation constraints, plus Lombok accessors, builder and constructor.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@AllArgsConstructor
@Schema(name = "OutputSupportedOsDto", description = "Output DTO of supported operating systems for the institutional page")
public class OutputSupportedOsDto {

    @Schema(description="The supported macOS version or description.", example="macOS 12+ supported")
    private String macOs;

    @Schema(description="The supported linux version or description.", example="Ubuntu 20.04+")
    private String linux;

    @Schema(description="The supported windows version or description.", example="Windows 10+ supported")
    private String windows;

}
