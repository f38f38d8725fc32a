/*
 * Carries the fields a client sends for one paragraph of an institutional page, with Bean
 * Validation constraints and Swagger schema metadata. Lombok generates accessors, equals/hashCode,
 * toString, an all-arguments constructor and a builder, and the class-level ValidInputDto
 * constraint also applies to the whole object.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.dto;

import com.brisavio.itserr.marketplace.institutional_page.bs.util.Constants;
import com.brisavio.itserr.marketplace.institutional_page.bs.validation.ValidInputDto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.Size;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@AllArgsConstructor
@Builder
@Schema(name = "InputParagraphDto", description = "Input DTO of a paragraph related to the institutional page")
@ValidInputDto
public class InputParagraphDto {

    /**
     * NotBlank rejects null, empty and whitespace-only titles; Size sets no min, so the {min} in
     * its message reports 0.
     */
    @Schema(description = "The title of the paragraph", example = "Outcomes")
    @NotBlank(message = "Required field")
    @Size(max = Constants.MAX_MEDIUM_TEXT_LENGTH, message = "Field length must be between {min} and {max}")
    private String title;

    /**
     * Optional: Size treats null as valid, so only a present value is length-checked; the same
     * holds for both URL fields below.
     */
    @Schema(description = "The content of the paragraph", example = "A shared library of reusable software components")
    @Size(max = Constants.MAX_LONG_TEXT_LENGTH, message = "Field length must be between {min} and {max}")
    private String content;

    @Schema(description = "The image url of the paragraph", example = "https://picsum.photos/200")
    @Size(max = Constants.MAX_URL_LENGTH, message = "Field length must be between {min} and {max}")
    private String imageUrl;

    @Schema(description = "The resource url of the paragraph", example = "https://www.example.com/")
    @Size(max = Constants.MAX_URL_LENGTH, message = "Field length must be between {min} and {max}")
    private String resourceUrl;

    /**
     * The list itself may be null or empty; each element must be non-blank and at most 100
     * characters, a literal bound rather than a Constants value.
     */
    @Schema(description = "list of labels related to the paragraph", example = "[\"god\",\"marriage\"]")
    private List<@NotBlank(message = "Required field") @Size(max = 100, message = "Field length must be between {min} and {max}") String> labels;
}
