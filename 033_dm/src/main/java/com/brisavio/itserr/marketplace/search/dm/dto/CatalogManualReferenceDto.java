/*
 * Describes a manually entered reference for a catalog item's search document: title, link,
 * authors, volume, paragraph, pages and publication. Lombok generates accessors and a builder, and
 * the builder is the public way to create instances.
 */
package com.brisavio.itserr.marketplace.search.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Builder;
import lombok.Data;

@Builder
@Data
@Schema(
    title = "DTO for Manual Reference field of search document",
    description =
        "Represents the payload for manual reference field to create/update a catalog item search document")
public class CatalogManualReferenceDto {
  @Schema(description = "Title", example = "Test Ref Title")
  private String title;

  @Schema(description = "URL", example = "http://localhost/catalog/test")
  private String url;

  @Schema(description = "Authors")
  private List<AuthorDto> authors;

  /**
   * Volume, paragraph and pages are kept as strings rather than numbers, so non-numeric values
   * fit.
   */
  @Schema(description = "Volume", example = "1")
  private String volume;

  @Schema(description = "Paragraph", example = "10")
  private String paragraph;

  @Schema(description = "Pages", example = "xxx")
  private String pages;

  @Schema(description = "Publication")
  private CatalogPublicationDto publication;
}
