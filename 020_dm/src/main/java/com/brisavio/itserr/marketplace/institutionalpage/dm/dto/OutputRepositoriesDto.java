/*
 * Holds the two link strings of an institutional page for API output, with Lombok supplying the
 * accessors, a builder and an all-fields constructor.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * DTO representing the repository links of an institutional page.
 */
@Data
@Builder
@AllArgsConstructor
@Schema(name = "OutputRepositoriesDto", description = "Output DTO of repository links for the institutional page")
public class OutputRepositoriesDto {

    /**
     * Per its schema, this field holds the full repository URL rather than a bare name; nothing
     * here checks the URL format.
     */
    @Schema(
        description = "URL of the source repository",
        example = "https://github.com/example/wp3-tres")
    private String repoName;

    @Schema(
        description = "URL of the website",
        example = "https://www.sample-site.example")
    private String website;
}
