package com.brisavio.itserr.marketplace.search.dm.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Data Transfer Object for Institutional Page Repository information.
 *
 * <p>Represents repository and website information associated with an institutional page.
 * Contains repository URLs and website references for the page.</p>
 *
 * <p>Usage example:</p>
 * <pre>{@code
 * InstitutionalPageRepositoriesDto repositories = InstitutionalPageRepositoriesDto.builder()
 *     .repoName("https://github.com/example/sample-repo")
 *     .website("https://www.sample-site.example")
 *     .build();
 * }</pre>
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class InstitutionalPageRepositoriesDto {

  /**
   * Despite its name, repoName holds the repository URL. It is a plain string, so no URL format is
   * enforced.
   */
  @Schema(description = "URL of the source repository",
          example = "https://github.com/example/sample-repo")
  private String repoName;

  /**
   * Both fields are optional, and a website absent from the JSON stays null.
   */
  @Schema(description = "URL of the website",
          example = "https://www.sample-site.example")
  private String website;
}
