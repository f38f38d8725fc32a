/*
 * The repository name and website of a page, each limited by @Size when validated; a null value
 * passes.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.dto;

import com.brisavio.itserr.marketplace.institutional_page.bs.util.Constants;

import jakarta.validation.constraints.Size;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Schema(name = "InputRepositoriesDto", description = "Input DTO of the repositories of the institutional page")
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InputRepositoriesDto {
    @Size(max = Constants.MAX_MEDIUM_TEXT_LENGTH, message = "Field length must be between {min} and {max}")
    private String repoName;
    /**
     * The website is capped by the URL length constant rather than the text limits, and its format
     * is not checked here.
     */
    @Size(max = Constants.MAX_URL_LENGTH, message = "Field length must be between {min} and {max}")
    private String website;
}
