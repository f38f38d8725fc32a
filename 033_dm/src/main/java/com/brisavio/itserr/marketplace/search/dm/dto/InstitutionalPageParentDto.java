package com.brisavio.itserr.marketplace.search.dm.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Data Transfer Object for Institutional Page Parent information.
 *
 * <p>Represents the parent context of an institutional page.
 * Contains basic information about the parent folder structure including IDs, names,
 * and category classification.</p>
 *
 * <p>Usage example:</p>
 * <pre>{@code
 * InstitutionalPageParentDto parent = InstitutionalPageParentDto.builder()
 *     .institutionalPageId("0ce88ee0-3724-4e57-953f-887e4a7fc679")
 *     .institutionalPageName("Root Page")
 *     .workspaceFolderId("0dc223d9-70f5-4a6e-b9e4-e53658ce0516")
 *     .workspaceFolderName("Root Folder")
 *     .category("tool")
 *     .build();
 * }</pre>
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class InstitutionalPageParentDto {

  /**
   * The page id and the workspace folder id are separate plain strings. Nothing here ties one to
   * the other, so either may be set without the other.
   */
  @Schema(description = "Institutional Page Id",
          example = "0ce88ee0-3724-4e57-953f-887e4a7fc679")
  private String institutionalPageId;

  @Schema(description = "Institutional Page Name",
          example = "Root Page")
  private String institutionalPageName;

  @Schema(description = "Workspace Folder Id",
          example = "0dc223d9-70f5-4a6e-b9e4-e53658ce0516")
  private String workspaceFolderId;

  @Schema(description = "Workspace Folder Name",
          example = "Root Folder")
  private String workspaceFolderName;

  /**
   * Category is free text. No enum or pattern restricts it, so values such as "tool" are kept as
   * given.
   */
  @Schema(description = "Category",
          example = "tool")
  private String category;
}
