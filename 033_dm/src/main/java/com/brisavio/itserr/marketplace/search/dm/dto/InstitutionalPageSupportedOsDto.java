package com.brisavio.itserr.marketplace.search.dm.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Data Transfer Object for Institutional Page Supported OS information.
 *
 * <p>Represents the operating system support information for an institutional page.
 * Contains optional fields for different operating system versions.</p>
 *
 * <p>Usage example:</p>
 * <pre>{@code
 * InstitutionalPageSupportedOsDto supportedOs = InstitutionalPageSupportedOsDto.builder()
 *     .macOs("macOS 12+ supported")
 *     .linux("Ubuntu 20.04+")
 *     .windows("Windows 10+ supported")
 *     .build();
 * }</pre>
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class InstitutionalPageSupportedOsDto {

  /**
   * Each OS field is free text holding either a version or a description. An OS with no entry is
   * null rather than marked as unsupported.
   */
  @Schema(description = "The supported macOS version or description.",
          example = "macOS 12+ supported")
  private String macOs;

  @Schema(description = "The supported linux version or description.",
          example = "Ubuntu 20.04+")
  private String linux;

  /**
   * Properties absent from the JSON leave these fields null. Unknown properties, such as other
   * operating systems, are ignored rather than rejected.
   */
  @Schema(description = "The supported windows version or description.",
          example = "Windows 10+ supported")
  private String windows;
}
