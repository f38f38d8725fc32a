/*
 * Holds the optional free-text operating-system support for an institutional page, one field per
 * platform, with Lombok generating accessors, a builder and an all-arguments constructor.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.dto;

import com.brisavio.itserr.marketplace.institutionalpage.dm.util.Constants;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.Size;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@AllArgsConstructor
@Schema(name = "InputSupportedOsDto", description = "Input DTO of supported operating systems for the institutional page")
public class InputSupportedOsDto {

    /**
     * Each field has only a maximum length, so null and empty strings pass; the {min} placeholder
     * in the message resolves to the default minimum of zero.
     */
    @Schema(description="The supported macOS version or description.", example="macOS 12+ supported")
    @Size(max = Constants.MAX_MEDIUM_TEXT_LENGTH, message="Field length must be between {min} and {max}")
    private String macOs;

    @Schema(description="The supported linux version or description.", example="Ubuntu 20.04+")
    @Size(max = Constants.MAX_MEDIUM_TEXT_LENGTH, message="Field length must be between {min} and {max}")
    private String linux;

    @Schema(description="The supported windows version or description.", example="Windows 10+ supported")
    @Size(max = Constants.MAX_MEDIUM_TEXT_LENGTH, message="Field length must be between {min} and {max}")
    private String windows;

}
