package com.brisavio.itserr.marketplace.institutionalpage.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.Size;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * Input DTO for the repositories
 */
@Schema(name = "InputRepositoriesDto", description = "Input DTO of repository links for the institutional page")
@Data
@AllArgsConstructor
@Builder
public class InputRepositoriesDto {

    /**
     * URL of the related source repository
     */
    @Schema(description = "URL of the source repository", example = "https://github.com/example/wp3-tres")
    @Size(max = 255, message = "Field length must be between {min} and {max}")
    private String repoName;

    /**
     * URL of the related website
     */
    @Schema(description = "URL of the website", example = "https://www.project-site.example")
    @Size(max = 255, message = "Field length must be between {min} and {max}")
    private String website;
}
