/*
 * Mutable payload for an institutional page attached to a catalog item, holding its id, name,
 * abstract and category as text. Lombok supplies accessors, equality, an all-arguments constructor
 * and a builder; the Schema annotations only shape the generated API documentation.
 */
package com.brisavio.itserr.marketplace.search.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@AllArgsConstructor
@Builder
@Schema(
    name = "CatalogInstitutionalPageDto",
    description = "Represents the payload for catalog item institutional page")
public class CatalogInstitutionalPageDto {
  @Schema(description = "ID of the institutional page", example = "11111111-bbbb-0000-0000-000000000000")
  private String id;

  @Schema(description = "The name of the institutional page", example = "Criterion")
  private String name;

  /**
   * Named abstractContent because abstract is a reserved word in Java.
   */
  @Schema(description = "The abstract of the institutional page", example = "WP3, the Toolkit for Religious Studies (T-ReS), aims to improve the research experience.")
  private String abstractContent;

  @Schema(description = "The category of the institutional page", example = "project")
  private String category;
}
