/*
 * Carries the client-supplied fields for updating an institutional page and declares, through
 * Jakarta Bean Validation annotations, what a valid request looks like, while the Swagger @Schema
 * annotations describe the same fields for the API documentation. Lombok generates accessors,
 * equals, hashCode, toString, an all-arguments constructor and a builder. Constraints take effect
 * only when a validator runs on the object. Nested DTOs and collection elements are checked
 * through @Valid and type-use annotations, and unannotated fields accept any value, including
 * null.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.dto;

import com.brisavio.itserr.marketplace.institutionalpage.dm.util.Constants;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Pattern;
import jakarta.validation.constraints.Size;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Schema(
  name = "InputUpdateInstitutionalPageDto",
  description = "Input DTO for updating an institutionalPage"
)
@Data
@AllArgsConstructor
@Builder
public class InputUpdateInstitutionalPageDto {

  @Schema(description = "The name of the institutional page", example = "Criterion")
  @NotNull(message = "Required field")
  @Size(max = Constants.MAX_MEDIUM_TEXT_LENGTH, message = "Field length must be between {min} and {max}")
  private String name;

  /**
   * No constraint is declared, so a null maintainer passes validation.
   */
  @Schema(
    description = "ID of the maintainer of the institutional page",
    example = "33333333-aaaa-1111-0000-000000000000"
  )
  private UUID maintainer;

  @Schema(
    description = "The category of the institutional page",
    allowableValues = {"tool", "project"},
    example = "project"
  )
  @Pattern(regexp = "tool|project", message = "Allowed values: 'tool', 'project'")
  @NotNull(message = "Required field")
  private String category;

  @Schema(
    description = "The abstract of the institutional page",
    example = "WP3, the Toolkit for Religious Studies (T-ReS), aims to improve the research experience."
  )
  @NotBlank(message = "Required field")
  @Size(max = Constants.MAX_LONG_TEXT_LENGTH, message = "Field length must be between {min} and {max}")
  private String abstractContent;

  @Schema(description = "Copyright info for the institutional page")
  @NotNull(message = "Required field")
  @Valid
  private InputCopyrightDto copyright;

  @Schema(description = "The paragraphs related to the institutional page")
  private List<@Valid InputParagraphDto> paragraphs;

  /**
   * The constraints sit on the element type, so each tag must be non-blank and within the length
   * limit, while a null list passes.
   */
  @Schema(description = "List of tags", example = "[\"aramaic\",\"english\",\"italian\"]")
  private List<@NotBlank(message = "Required field") @Size(
    max = Constants.MAX_MEDIUM_TEXT_LENGTH,
    message = "Field length must be between {min} and {max}"
  ) String> tags;

  @Schema(
    description = "List of languages",
    example = "[\"English\",\"Italian\",\"German\"]"
  )
  private List<@NotBlank(message = "Required field") @Size(
    max = Constants.MAX_MEDIUM_TEXT_LENGTH,
    message = "Field length must be between {min} and {max}"
  ) String> languages;

  @Schema(description = "The image URL", example = "https://picsum.photos/200")
  @Size(max = Constants.MAX_URL_LENGTH, message = "Field length must be between {min} and {max}")
  private String imageUrl;

  @Schema(description = "The user manual URL", example = "https://www.usermanual.com")
  @Size(max = Constants.MAX_URL_LENGTH, message = "Field length must be between {min} and {max}")
  private String userManualUrl;

  @Schema(description = "The FAQs page URL", example = "https://www.faqs.com")
  @Size(max = Constants.MAX_URL_LENGTH, message = "Field length must be between {min} and {max}")
  private String faqsUrl;

  @Schema(
    description = "The application version",
    example = "v1.3.0"
  )
  @Size(max = Constants.MAX_MEDIUM_TEXT_LENGTH, message = "Field length must be between {min} and {max}")
  private String applicationVersion;

  @Schema(
    description = "The application type",
    example = "web application"
  )
  @Size(max = Constants.MAX_MEDIUM_TEXT_LENGTH, message = "Field length must be between {min} and {max}")
  private String applicationType;

  @Schema(
    description = "The license name",
    example = "MIT License"
  )
  @Size(max = Constants.MAX_MEDIUM_TEXT_LENGTH, message = "Field length must be between {min} and {max}")
  private String license;

  /**
   * Uses its own length limit rather than the medium text limit applied to the neighbouring
   * fields.
   */
  @Schema(
    description = "The supported operating systems",
    example = "Windows 10+, macOS 12+, Ubuntu 20.04+"
  )
  @Size(max = Constants.MAX_SUPPORTED_OS_LENGTH, message = "Field length must be between {min} and {max}")
  private String supportedOs;

  /**
   * Optional; when present, its nested constraints are checked.
   */
  @Schema(description = "Input DTO of repository links for the institutional page")
  @Valid
  private InputRepositoriesDto repositories;

  @Schema(
    description = "Additional arbitrary fields in key-value format",
    example = "{\"developer\": \"John Doe\", \"releaseNotes\": \"Initial beta release\"}"
  )
  private LinkedHashMap<@NotBlank @Size(
    max = Constants.MAX_MEDIUM_TEXT_LENGTH,
    message = "Field length must be between {min} and {max}"
  ) String, @NotBlank @Size(
    max = Constants.MAX_MEDIUM_TEXT_LENGTH,
    message = "Field length must be between {min} and {max}"
  ) String> additionalFields;

  /**
   * Same per-entry checks as additionalFields, but both keys and values are bounded by the URL
   * length limit.
   */
  @Schema(
    description = "External links in key-value format",
    example = "{\"Documentation\": \"https://docs.example.com\", \"GitHub\": \"https://github.com/project\"}"
  )
  private LinkedHashMap<@NotBlank @Size(
    max = Constants.MAX_URL_LENGTH,
    message = "Field length must be between {min} and {max}"
  ) String, @NotBlank @Size(
    max = Constants.MAX_URL_LENGTH,
    message = "Field length must be between {min} and {max}"
  ) String> externalLinks;

  @Schema(description = "Buttons related to the institutional page")
  private List<@Valid InputButtonDto> buttons;
}
